/*
 * Screen for paying a merchant identified by a scanned barcode: the user types an amount and pays
 * from a stored card. The pay button runs pay(), which validates the amount, then reuses the order
 * from an earlier attempt with the same amount or creates a new one; goNextCheckPayFree() then
 * pays at once without a password or opens the password popup, whose entry calls makePayRequest().
 * The response goes to toPayResult() or the result screen, and status 1 also sends an instant
 * message to the merchant's cashier. mMoney and mOrderNo carry amount and order across these
 * asynchronous steps; mNoTryAgain keeps one pay request in flight.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.GetMerchantByQrcodeApi;
import com.cn.tc.client.eetopin.http.api.ShopTccardCreateOrderApi;
import com.cn.tc.client.eetopin.http.api.TccardScanpayApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.hjq.http.listener.HttpCallbackProxy;
import com.im.MessageSendCallback;
import com.im.PaymentMessages;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.umeng.pagesdk.PageManger;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.popup.PayPasswordPopup;
import app.request.PostRequest;
import exception.HttpDataException;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import resources.StyleResources;

/**
 * @desc：付款给商家
 */
public final class PaymentToBusinessActivity extends AppActivity {
    private EditText mAmountOfMoney;
    private View mBtnPay;
    private PayPasswordPopup mPayPopupWindow;
    /**
     * True while a pay request is in flight; set in makePayRequest and cleared in both of its
     * callbacks, so goNextCheckPayFree and makePayRequest ignore calls meanwhile.
     */
    private boolean mNoTryAgain = false;

    /**
     * Intent extra keys shared by start() and initData().
     */
    private static final String INTENT_KEY_IN_DATA = "DATA";
    private static final String INTENT_KEY_IN_BARCODE = "BARCODE";
    private String mBarCode;
    /**
     * Order number from the last successful create-order call; with mMoney it lets pay() skip
     * creating a new order when the amount is unchanged.
     */
    private String mOrderNo;
    private GetMerchantByQrcodeApi.Bean mMerInfo;
    /**
     * Amount last accepted by pay(); both requests send it converted to cents.
     */
    private double mMoney;
    private String mCardNo;
    /**
     * Set when onPause hides a showing password popup, so onResume can show it again; onResume
     * clears it.
     */
    private boolean mDismiss;

    /**
     * The single-argument getters delegate to the two-argument versions with false or 0 as the
     * default.
     */
    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_payment_business;
    }

    @Override
    public void initView() {
        mAmountOfMoney = (EditText) findViewById(ResourceIds.edittext_money);

        mBtnPay = findViewById(ResourceIds.btn_pay);
        mBtnPay.setOnClickListener(this);

        // The custom filter runs first, then a 7-character cap; a full amount such as 9999.99 is
        // exactly 7 characters.
        AmountInputFilter filter = new AmountInputFilter();
        filter.maxIntegerDigits = 5;
        filter.allowedPattern = Pattern.compile("([0-9]|\\.)*");
        // This later assignment is the one in effect, so the filter allows at most 4 integer
        // digits.
        filter.maxIntegerDigits = 4;
        InputFilter[] filterArr = new InputFilter[]{filter, new InputFilter.LengthFilter(7)};
        mAmountOfMoney.setFilters(filterArr);

        // With selection actions refused, the field offers no paste menu; the filter also rejects
        // multi-character inserts.
        mAmountOfMoney.setCustomSelectionActionModeCallback(new NoOpActionModeCallback());

        // The password popup is built up front so toPayResult and onResume can re-show it.
        initPopwindow();
    }

    @Override
    public void initData() {
        mBarCode = getString(INTENT_KEY_IN_BARCODE);
        // The merchant bean is read back as a Serializable, matching how start() puts it in the
        // intent; its name becomes the title.
        mMerInfo = (GetMerchantByQrcodeApi.Bean) getSerializable(INTENT_KEY_IN_DATA);
        setTitle(mMerInfo.getMerchantName());

        // Card number is read from the secure_user_prefs store and later sent with the pay request
        // and the cashier message.
        mCardNo = SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getString("TCCARD_NO", "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.btn_pay) {
            // Hides the keyboard before validation messages or the popup appear.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAmountOfMoney.getWindowToken(), 0);

            // Each exit of pay() and of the create-order callbacks re-enables the button, so
            // further taps are ignored until the current step ends.
            mBtnPay.setEnabled(false); //点击后设置为false,下一次在回调接口设置true
            pay();
        }
    }

    private void showPopwindow() {
        // Rebuilds the popup if it was never created.
        if (mPayPopupWindow == null) {
            initPopwindow();
        }
        // 显示金额，¥ 符号和小数部分使用小号字体
        Context context = mPayPopupWindow.activity;
        // The amount is formatted to two decimals inside the localized template, e.g. mMoney 12.5
        // gives "12.50".
        String amount = String.format(context.getString(StringResources.cash_detail_amount), String.format("%.2f", mMoney));
        if (TextUtils.isEmpty(amount)) {
            mPayPopupWindow.moneyLayout.setVisibility(View.GONE);
        } else {
            mPayPopupWindow.moneyLayout.setVisibility(View.VISIBLE);
            int style = StyleResources.RMBStyle24;
            SpannableStringBuilder builder = new SpannableStringBuilder(amount);
            // Applies the smaller style to the ¥ sign and to every character after the decimal
            // point, leaving the integer part in the larger text.
            if (amount.contains("\u00a5")) {
                builder.setSpan(new TextAppearanceSpan(context, style), amount.indexOf("\u00a5"), amount.indexOf("\u00a5") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (amount.contains(".")) {
                builder.setSpan(new TextAppearanceSpan(context, style), amount.indexOf(".") + 1, amount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mPayPopupWindow.moneyText.setText(builder);
        }
        // Anchored to the bottom center of the main layout.
        mPayPopupWindow.showAtLocation((View) findViewById(ResourceIds.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopwindow() {
        mPayPopupWindow = new PayPasswordPopup(this);
        mPayPopupWindow.resetPwdText.setVisibility(View.GONE);
        mPayPopupWindow.listener = new PayPasswordPopup.PasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                makePayRequest(password);
            }
        };
    }

    private void pay() {
        //请输入金额
        String money = androidx.core.view.UiHelpers.trimmedText(mAmountOfMoney);
        if (TextUtils.isEmpty(money)) {
            mBtnPay.setEnabled(true);
            toast("请输入金额");
            return;
        }

        // An amount above 5000 or exactly 0 is refused, each path re-enabling the button before
        // returning.
        double inputMoney = AppUtils.parseMoney(money);
        if (inputMoney > 5000) { //金额超5000
            toast("单笔订单限额5000.00元");
            mBtnPay.setEnabled(true);
            return;
        }

        if (inputMoney == 0) { //金额为0
            toast("请输入正确的金额");
            mBtnPay.setEnabled(true);
            return;
        }

        // Same amount with an existing order reuses that order instead of creating another; e.g.
        // closing the popup and tapping pay again with 20 keeps the first order.
        if (inputMoney == mMoney && !TextUtils.isEmpty(mOrderNo)) {
            mBtnPay.setEnabled(true);
            goNextCheckPayFree();
            return;
        }

        // mMoney is updated before the request so the create-order success path and the later pay
        // request use the new amount.
        mMoney = inputMoney;
        makeCreateOrderRequest();
    }

    private void goNextCheckPayFree() {
        // A stored flag of 1 enables password-free payment up to 100; e.g. 80 pays directly with
        // an empty password, while 150 opens the popup.
        int tccardPayFree = SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getInt("TCCARD_PWD_PAYFREE", 0);
        // Skips this attempt while a pay request is still in flight.
        if (mNoTryAgain) {
            return;
        }
        if (tccardPayFree == 1 && mMoney <= 100) { //小额免密 并且 <=100元
            // 直接进行支付
            makePayRequest("");
        } else { //否则弹出密码框
            showPopwindow();
        }
    }

    //创建订单
    private void makeCreateOrderRequest() {
        PostRequest postRequest = new PostRequest(this);
        ShopTccardCreateOrderApi tAPI = new ShopTccardCreateOrderApi();
        // Cents are rounded, not truncated: 19.99 * 100 is 1998.9999999999998 in double
        // arithmetic, which rounds to 1999.
        tAPI.setAmount((int) Math.round(mMoney * 100));
        tAPI.setBarcode(mBarCode);
        postRequest.setHandler(tAPI);
        postRequest.addListener(new HttpCallbackProxy<HttpData<ShopTccardCreateOrderApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable t) {
                mBtnPay.setEnabled(true);
            }

            @Override
            public void onHttpSuccess(HttpData<ShopTccardCreateOrderApi.Bean> result) {
                // The button is re-enabled whether or not data came back; without data no order
                // number is stored and nothing further happens.
                mBtnPay.setEnabled(true);
                ShopTccardCreateOrderApi.Bean data = result.getData();
                if (data != null) {
                    //创建订单成功
                    mOrderNo = data.getOrderNo();
                    goNextCheckPayFree();
                }
            }
        });
    }

    //提交支付
    private void makePayRequest(String payPwd) {
        // One pay request at a time. The flag is cleared in both callbacks.
        if (mNoTryAgain) {
            return;
        }
        // Set before the request is built so a second password entry or pay-free call cannot send
        // a duplicate.
        mNoTryAgain = true;
        PostRequest postRequest = new PostRequest(this);
        TccardScanpayApi tAPI = new TccardScanpayApi();
        tAPI.setAmount((int) Math.round(mMoney * 100));
        tAPI.setCardNo(mCardNo);
        tAPI.setBarcode(mBarCode);
        tAPI.setOrderNo(mOrderNo);
        tAPI.setPwd(payPwd);
        postRequest.setHandler(tAPI);
        postRequest.addListener(new HttpCallbackProxy<HttpData<TccardScanpayApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable t) {
                mNoTryAgain = false;
                // A refusal (code not 0) comes here; its code 1000010 asks for the password again.
                int code = t instanceof HttpDataException ? ((HttpDataException) t).getHttpData().getCode() : 0;
                // Only code 1000010 is passed on; any other failure, or a throwable that isn't an
                // HttpDataException, becomes status 0, which opens the result screen and finishes
                // this activity.
                toPayResult(code == 1000010 ? code : 0, t.getMessage());
            }

            @Override
            public void onHttpSuccess(HttpData<TccardScanpayApi.Bean> result) {
                mNoTryAgain = false;
                // A missing body or missing data is treated as a network error with status 0.
                if (result != null && result.getData() != null) {
                    // Data present but not marked successful passes its own code, so 1000010 here
                    // also re-prompts for the password.
                    if (!result.isSuccess()) {
                        toPayResult(result.getCode(), result.getMessage());
                    } else {
                        TccardScanpayApi.Bean data = result.getData();
                        if (data != null) {
                            // A negative status means the outcome is unknown, so the user is told
                            // to check the bill.
                            if (data.getStatus() < 0) {
                                toPayResult(0, "网络错误，请进入账单查看是否支付成功。");
                            } else {
                                // Unlike toPayResult, this branch passes the amount and keeps this
                                // activity open; mMoney + "" uses Double.toString, e.g. 12.5 gives
                                // "12.5".
                                PayResultActivity.start(PaymentToBusinessActivity.this, data.getStatus(), data.getMsg(), mMoney + "");
                                if (data.getStatus() == 1) {
                                    // 支付成功，发送成功通知
                                    sendSuccessMessageNotice();
                                }
                            }
                        }
                    }
                } else {
                    toPayResult(0, "网络错误！");
                }
            }
        });
    }

    private void toPayResult(int status, String message) {
        // Code 1000010 shows the message and reopens the popup if hidden, keeping the current
        // order and amount for a retry.
        if (status == 1000010) {// 需重新输入密码
            toast(message);
            if (mPayPopupWindow != null && !mPayPopupWindow.isShowing()) {
                mPayPopupWindow.showAtLocation((View) findViewById(ResourceIds.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            // Any other status opens the result screen without an amount and closes this screen.
            PayResultActivity.start(PaymentToBusinessActivity.this, status, message, null);
            finish();
        }
    }

    private void sendSuccessMessageNotice() {
        PaymentMessages.PaymentCommand paymentMessage = new PaymentMessages.PaymentCommand();
        paymentMessage.resetAction();
        // The detail carries the amount as Double.toString text and the stored card number.
        PaymentMessages.PaymentCommand.PaymentDetail paymentDetail = new PaymentMessages.PaymentCommand.PaymentDetail(mMoney + "", mCardNo);
        paymentMessage.setDescription(paymentDetail);
        String sendUserId = mMerInfo.getCashierId(); // 收款人ID
        Gson gson = PaymentMessages.gson;
        // No message is sent when the merchant has no cashier ID.
        if (!TextUtils.isEmpty(sendUserId)) {
            V2TIMMessage message;
            // A failure while serializing or creating the message is logged and leaves message
            // null, so nothing is sent.
            try {
                byte[] bytes = gson.toJson(paymentMessage).getBytes(StandardCharsets.UTF_8);
                message = V2TIMManager.getMessageManager().createCustomMessage(bytes);
            } catch (Exception e) {
                Log.e("IMMessageHelper", "createCustomMessage error: " + e.getMessage());
                message = null;
            }
            if (message != null) {
                // Addressed to the cashier ID; the send outcome goes to MessageSendCallback.
                V2TIMManager.getMessageManager().sendMessage(message, sendUserId, null, 0, false, null, new MessageSendCallback());
            }
        }
    }

    public static void start(Context context, String barcode, GetMerchantByQrcodeApi.Bean bean) {
        Intent intent = new Intent(context, PaymentToBusinessActivity.class);
        intent.putExtra(INTENT_KEY_IN_BARCODE, barcode);
        intent.putExtra(INTENT_KEY_IN_DATA, bean);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        // Page tracing begins before and ends after the superclass call, so the traced span covers
        // it.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // A popup showing at pause is dismissed and remembered in mDismiss.
        if (mPayPopupWindow != null && mPayPopupWindow.isShowing()) {
            mPayPopupWindow.dismiss();
            mDismiss = true;
        }
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * 金额输入过滤器
     */
    public final class AmountInputFilter implements InputFilter {
        // 整数位数限制
        public int maxIntegerDigits;

        // 允许输入的格式
        public Pattern allowedPattern;

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int maxIntegerDigits = this.maxIntegerDigits;
            String curStr = source.toString();
            String hisStr = dest.toString();
            // Deletions arrive with an empty source; returning empty lets the removal proceed.
            if (TextUtils.isEmpty(curStr)) { //不允许空输入
                return "";
            }
            // Only one character per edit is accepted, which also blocks pasting.
            if (curStr.length() > 1) {
                return ""; // 不允许一次输入超过一位
            }
            // The pattern accepts any mix of digits and dots.
            Matcher matcher = allowedPattern.matcher(source);
            // Text already has a decimal point, so a second dot is refused below.
            if (hisStr.contains(".")) {
                if (!matcher.matches()) {
                    return "";
                }
                if (".".equals(curStr)) {
                    return "";
                }

                int indexof = hisStr.indexOf(".");
                // Characters after the dot up to the edit end; e.g. "12.34" with the cursor at the
                // end gives 5 - 2 = 3.
                int decimalLength = dend - indexof;

                // Returning the replaced range of dest leaves the field unchanged; here it blocks
                // a fifth integer digit typed just before the dot, e.g. inserting into "1234.5" at
                // index 4.
                if (dstart == maxIntegerDigits && indexof == maxIntegerDigits) {
                    return dest.subSequence(dstart, dend);
                }
                // More than two decimals would result: e.g. typing at the end of "12.34" is
                // refused.
                if (decimalLength > 2) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // Cursor after 4 integer digits: the typed character is dropped and ".00" is
                    // inserted, so "1234" plus "5" or "." becomes "1234.00".
                    if (dstart == maxIntegerDigits) {
                        if (curStr.contains(".")) { //输入小数点
                            return dest.subSequence(dstart, dend) + curStr + "00";
                        } else {
                            return dest.subSequence(dstart, dend) + "." + "00";
                        }
                    } else if (".".equals(curStr) && TextUtils.isEmpty(hisStr)) {
                        // A leading dot on an empty field is refused, and after a lone "0" only a
                        // dot is accepted, so "05" can't be entered.
                        return "";
                    } else if ("0".equals(hisStr) && !".".equals(curStr)) {
                        return "";
                    }
                }
            }
            // Parses the existing text plus the new character as if appended; values at or above
            // Integer.MAX_VALUE are refused.
            if (Double.parseDouble(hisStr + curStr) >= Integer.MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            // Accepting returns the replaced range plus the character; for a plain insertion the
            // range is empty, so only the character is added.
            return dest.subSequence(dstart, dend) + curStr;
        }
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onHttpSuccess(Object result, boolean succeed) {
        // Forwards to the single-argument handler, ignoring the succeed flag.
        onHttpSuccess(result);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Re-shows the popup only if onPause hid it; mDismiss is cleared either way.
        if (mPayPopupWindow != null && !mPayPopupWindow.isShowing() && mDismiss) {
            mPayPopupWindow.showAtLocation((View) findViewById(ResourceIds.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        mDismiss = false;

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }
}
