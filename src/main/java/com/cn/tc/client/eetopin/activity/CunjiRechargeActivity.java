/*
 * Screen for recharging a stored-value card: the user types an amount, may ask for an invoice
 * addressed to a person or a company, and submits an order whose reply carries a payment URL
 * opened in a web view. The last invoice used is fetched from the server, lazily, the first time
 * the invoice switch is turned on, and it pre-fills the form and picks the address labels. The
 * fields billType, invoiceFlag and invoiceWay are shared by the radio group, the switch, the
 * server replies and the submit handler. The amount field is limited by a custom filter and a
 * length filter.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog.AlertDialogBuilder;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CunjiRechargeActivity extends TitleBarActivity
        implements RadioGroup.OnCheckedChangeListener {
    private TextView personAddressLabel;
    private TextView companyAddressLabel;
    private EditText moneyEdit;
    private TextView cardHolderText;
    private LinearLayout switchLayout;
    private CheckBox invoiceSwitch;
    private EditText billHeaderEdit;
    private EditText dutyParagraphEdit;
    private EditText personAddressEdit;
    private EditText companyAddressEdit;
    private RadioGroup billGroup;
    private RadioButton personBillRadio;
    private RadioButton companyBillRadio;
    private LinearLayout personLayout;
    private LinearLayout companyLayout;
    private TextView sendMoneyText;
    private Button rechargeButton;

    /**
     * Sent unchanged with every order; nothing on this screen changes it.
     */
    private int rechargeType = 1;
    private String entId;
    private String savaidCardNo;
    private String crmCardNo;
    private SharedPrefs prefsHelper;
    private String bindNumber;
    private String userId;
    private CJCard cjCard;
    /**
     * Sent to the server as the string "1" when the invoice switch is on and "0" when it is off;
     * updateInvoiceVisibility sets it.
     */
    private String invoiceFlag = "0";
    /**
     * 1 selects the personal invoice form and 2 the company form; the radio listener and the
     * last-invoice reply both write it.
     */
    private int billType = 1;
    /**
     * Comes from the server: 1 makes the address fields ask for a mailing address, 2 for an email;
     * other values leave the labels as they are.
     */
    private int invoiceWay;
    /**
     * Set at the start of handleLastInvoice, even when the reply is unreadable or has another
     * status, so the last invoice is requested at most once per screen.
     */
    private boolean hasLoadedInvoice = false;

    /**
     * When checkAfterLoad is true, the reply handler turns the switch back on; the request failing
     * leaves the switch off and hasLoadedInvoice false, so the next toggle asks again.
     */
    private void loadLastInvoice(final boolean checkAfterLoad) {
        String url = Configuration.HTTP_HOST + "CjCardRecord/GetLastInvoice";
        HttpClient.requestWithContext(
                this,
                url,
                RequestParams.getLastInvoiceParams(savaidCardNo),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleLastInvoice(response, checkAfterLoad);
                    }

                    @Override
                    public void onResponseFail(String response) {}
                });
    }

    private void openPayUrl(String payUrl) {
        // Replies without an HTTP(S) URL are ignored, and the user stays on the form.
        if (!AppUtils.isHttpUrl(payUrl)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        // The URL is rebuilt with the bound number and user id from shared preferences before the
        // web view gets it.
        payUrl = AppUtils.getWebSite(payUrl, bindNumber, userId, null);
        intent.putExtra("INTENT_WEBVIEW_URL", payUrl);
        startActivity(intent);
        // Closing this screen means going back from the payment page does not return to the
        // filled-in form.
        finish();
    }

    private void handleRechargeResult(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("数据错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // Status 0 means the order was created and its payurl is opened; 1 and 2 are shown as
        // messages, and when the reply also carries a business object a dialog repeats the message
        // and the ¥ label is refreshed; any other status only shows the message.
        if (status.getStatus_code() == 0) {
            JSONObject bizobjObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (bizobjObj != null) {
                openPayUrl(bizobjObj.optString("payurl"));
            }
        } else if (status.getStatus_code() == 1 || status.getStatus_code() == 2) {
            EETOPINApplication.showToast2(status.getError_msg());
            if (JsonUtils.getBIZOBJ_JSONObject(jsonObject) != null) {
                showConfirmDialog(status.getError_msg());
                String amountText = moneyEdit.getText().toString().trim();
                sendMoneyText.setText("¥" + computeFee(amountText));
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void updateInvoiceTitles() {
        // Both address labels change together because only one of the person and company forms is
        // visible at a time.
        if (invoiceWay == 1) {
            personAddressLabel.setText("寄送地址");
            companyAddressLabel.setText("寄送地址");
            personAddressEdit.setHint("请输入发票寄送地址");
            companyAddressEdit.setHint("请输入发票寄送地址");
            return;
        }
        if (invoiceWay == 2) {
            personAddressLabel.setText("寄送邮箱");
            companyAddressLabel.setText("寄送邮箱");
            personAddressEdit.setHint("请输入发票寄送邮箱");
            companyAddressEdit.setHint("请输入发票寄送邮箱");
        }
    }

    private void showConfirmDialog(String message) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    // The fee is currently always zero, whatever the amount.
    private String computeFee(String amount) {
        String result = "0.00";
        return result;
    }

    /**
     * BigDecimal multiplication adds the scales, so "12.34" gives "1234.00", "12.3" gives "1230.0"
     * and "5" gives "500"; a string that is not a number throws NumberFormatException.
     */
    private String toCents(String yuan) {
        BigDecimal value = new BigDecimal(yuan);
        return new BigDecimal(100).multiply(value).toString();
    }

    @Override
    protected String getTitleText() {
        return "充值";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {}

    @Override
    protected void onRightClick() {}

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * Returns early when the application holds no card, which leaves the card numbers, preferences
     * and user fields null.
     */
    private void initData() {
        cjCard = EETOPINApplication.getInstance().getCjCard();
        if (cjCard == null) {
            return;
        }
        entId = cjCard.getEntId();
        savaidCardNo = cjCard.getSavaidCardNo();
        crmCardNo = cjCard.getCrmCardNo();
        prefsHelper = SharedPrefs.getInstance("sharedpref", this);
        // The default values are used when the preferences hold no bound number or user id.
        bindNumber = prefsHelper.getString("bind_number", "00000000000");
        userId = prefsHelper.getString("userId", "0");
        cardHolderText.setText(cjCard.getHolderName());
        sendMoneyText.setText("¥0.00");
    }

    private void initView() {
        personAddressLabel = (TextView) findViewById(R.id.tv_person_address);
        companyAddressLabel = (TextView) findViewById(R.id.tv_company_address);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        cardHolderText = (TextView) findViewById(R.id.tv_card_holder);
        billHeaderEdit = (EditText) findViewById(R.id.et_bill_header);
        dutyParagraphEdit = (EditText) findViewById(R.id.et_duty_paragraph);
        personAddressEdit = (EditText) findViewById(R.id.et_person_address);
        companyAddressEdit = (EditText) findViewById(R.id.et_company_address);
        billGroup = (RadioGroup) findViewById(R.id.rg_bill);
        personBillRadio = (RadioButton) findViewById(R.id.rb_person_bill);
        companyBillRadio = (RadioButton) findViewById(R.id.rb_company_bill);
        personLayout = (LinearLayout) findViewById(R.id.ll_person);
        companyLayout = (LinearLayout) findViewById(R.id.ll_company);
        // The listener is attached before the person radio is checked, so that check runs
        // onCheckedChanged and shows the person form with billType 1.
        billGroup.setOnCheckedChangeListener(this);
        personBillRadio.setChecked(true);

        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        invoiceSwitch = (CheckBox) findViewById(R.id.ck_switch);
        invoiceSwitch.setChecked(false);
        sendMoneyText = (TextView) findViewById(R.id.tv_send_money);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        // Clicks arrive in onClick below, which first passes them to the superclass.
        rechargeButton.setOnClickListener(this);

        moneyEdit.addTextChangedListener(new AmountTextWatcher());
        // The decimal filter runs first, then the length limit of 9 characters.
        InputFilter[] filters = new InputFilter[] {
            new DecimalInputFilter(9),
            new InputFilter.LengthFilter(9)
        };
        moneyEdit.setFilters(filters);
        // Returning false from onCreateActionMode stops the text-selection action mode, so the
        // copy and paste menu cannot open on the amount field.
        moneyEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {}
        });
        invoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking from inside this listener calls the listener again with false, which
                // runs updateInvoiceVisibility and so hides the form and resets invoiceFlag to
                // "0".
                if (isChecked) {
                    String amountText = moneyEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(amountText)) {
                        double amount = Double.parseDouble(amountText);
                        // Invoices are offered only for 100 or more; for example 99.99 unchecks
                        // the switch and shows the message, while 100 goes on.
                        if (amount < 100.0D) {
                            invoiceSwitch.setChecked(false);
                            EETOPINApplication.showToast2("充值金额低于100，不支持开具发票。");
                        } else if (hasLoadedInvoice) {
                            updateInvoiceVisibility();
                        } else {
                            // The switch is held off until the last invoice arrives;
                            // handleLastInvoice then checks it again, and that call lands in the
                            // hasLoadedInvoice branch.
                            invoiceSwitch.setChecked(false);
                            loadLastInvoice(true);
                        }
                    } else {
                        invoiceSwitch.setChecked(false);
                        EETOPINApplication.showToast2("充值金额低于100，不支持开具发票。");
                    }
                } else {
                    updateInvoiceVisibility();
                }
            }
        });
        // Runs once at start so the invoice form matches the unchecked switch.
        updateInvoiceVisibility();
    }

    /**
     * The reply sets billType and invoiceWay first, so updateInvoiceTitles and the radio checks
     * below see the new values.
     */
    protected void handleLastInvoice(String response, boolean checkAfterLoad) {
        hasLoadedInvoice = true;
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            JSONObject bizobjObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (bizobjObj != null) {
                billType = bizobjObj.optInt("lasttype");
                invoiceWay = bizobjObj.optInt("invoice_way");
                updateInvoiceTitles();
                JSONObject detailObj = bizobjObj.optJSONObject("detail");
                JSONObject personObj = detailObj.optJSONObject("person_invoice");
                JSONObject companyObj = detailObj.optJSONObject("company_invoice");
                // Each of the person and company parts is optional; a missing part leaves its
                // fields as they were.
                if (personObj != null) {
                    String personAddress = personObj.optString("address");
                    personAddressEdit.setText(personAddress);
                }
                if (companyObj != null) {
                    String invoiceTo = companyObj.optString("invoice_to");
                    String dutynumber = companyObj.optString("dutynumber");
                    String address = companyObj.optString("address");
                    billHeaderEdit.setText(invoiceTo);
                    companyAddressEdit.setText(address);
                    dutyParagraphEdit.setText(dutynumber);
                }
                // Checking a radio runs onCheckedChanged, which switches the visible form to match
                // billType.
                if (billType == 1) {
                    personBillRadio.setChecked(true);
                } else if (billType == 2) {
                    companyBillRadio.setChecked(true);
                }
            }
            // Setting the switch again runs its listener; with hasLoadedInvoice now true, a true
            // value shows the invoice form.
            invoiceSwitch.setChecked(checkAfterLoad);
        } else if (status.getStatus_code() == 1) {
            JSONObject bizobjObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            invoiceWay = bizobjObj.optInt("invoice_way");
            updateInvoiceTitles();
            invoiceSwitch.setChecked(checkAfterLoad);
        }
    }

    /**
     * Keeps invoiceFlag, the form visibility and the selected invoice type in step with the
     * switch.
     */
    protected void updateInvoiceVisibility() {
        if (invoiceSwitch.isChecked()) {
            invoiceFlag = "1";
            switchLayout.setVisibility(View.VISIBLE);
            // Re-checking the radio shows the form that matches billType each time the switch is
            // turned on.
            if (billType == 1) {
                personBillRadio.setChecked(true);
            } else if (billType == 2) {
                companyBillRadio.setChecked(true);
            }
        } else {
            invoiceFlag = "0";
            switchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves billType and both layouts unchanged.
        switch (checkedId) {
            case R.id.rb_person_bill: {
                billType = 1;
                personLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_company_bill: {
                billType = 2;
                personLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_recharge) {
            String amountText = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(amountText)) {
                EETOPINApplication.showToast2("请输入充值金额");
                return;
            }
            // The decimal filter stops a leading dot on an empty field, so a non-empty amount here
            // starts with a digit.
            double amount = Double.parseDouble(amountText);
            if (amount == 0.0D) {
                EETOPINApplication.showToast2("充值金额不能为0");
                return;
            }
            // When the configured mode is 0, amounts under 1 yuan are rejected; other modes only
            // reject zero.
            if (com.mellanix.base.utils.Configuration.MODE == 0 && amount < 1.0D) {
                EETOPINApplication.showToast2("充值金额不低于1元");
                return;
            }
            // The button stays disabled until the request succeeds or fails, so one tap sends only
            // one order.
            rechargeButton.setEnabled(false);
            String url = Configuration.HTTP_HOST + "CjCardRecord/AddReChargeOrder";
            // The invoice title, tax number and company address are sent only when billType is 2;
            // otherwise both are empty and the personal address is sent. These fields are sent
            // whatever invoiceFlag is.
            HttpClient.request(
                    url,
                    RequestParams.addRechargeOrderParams(
                            crmCardNo,
                            entId,
                            rechargeType,
                            savaidCardNo,
                            toCents(amountText),
                            "",
                            invoiceFlag,
                            billType,
                            billType == 2 ? billHeaderEdit.getText().toString().trim() : "",
                            billType == 2 ? dutyParagraphEdit.getText().toString().trim() : "",
                            (billType == 2 ? companyAddressEdit : personAddressEdit).getText().toString().trim(),
                            ""),
                    new ResponseCallback() {
                        @Override
                        public void onResponseFail(String response) {
                            rechargeButton.setEnabled(true);
                        }

                        @Override
                        public void onResponseSuccess(String response) {
                            rechargeButton.setEnabled(true);
                            handleRechargeResult(response);
                        }
                    });
        }
    }

    /**
     * Refreshes the ¥ label after each change to the amount field.
     */
    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String amountText = s.toString();
            String fee = computeFee(amountText);
            sendMoneyText.setText("¥" + fee);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With adjust-resize, the layout shrinks when the keyboard opens instead of being covered
        // by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_cunji_recharge);

        // initView must run first because initData writes into cardHolderText and sendMoneyText.
        initView();
        initData();
    }

    /**
     * Accepts one typed character at a time into the amount field; returning "" drops the
     * character, and returning dest.subSequence(dstart, dend) keeps the text that was going to be
     * replaced, which also rejects the edit.
     */
    public class DecimalInputFilter implements InputFilter {
        private Pattern numberPattern;
        private final String decimalSeparator;
        private final int maxValue;
        private final int decimalDigits;
        private int integerDigits;

        /**
         * With maxDigits 9, integerDigits works out to 9 - 2 - 1 = 6, so at most six digits come
         * before the decimal point.
         */
        public DecimalInputFilter(int maxDigits) {
            maxValue = Integer.MAX_VALUE;
            decimalDigits = 2;
            integerDigits = 7;
            decimalSeparator = ".";
            // Matches any run of digits and dots, including the empty string.
            numberPattern = Pattern.compile("([0-9]|\\.)*");
            // Leaves room for the separator and two decimal places
            integerDigits = maxDigits - 2 - 1;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String newValue = source.toString();
            String oldValue = dest.toString();
            // A deletion has an empty source; returning "" lets the deletion go through.
            if (TextUtils.isEmpty(newValue)) {
                return "";
            }
            // Multi-character input, such as pasted text, is dropped whole.
            if (newValue.length() > 1) {
                return "";
            }
            Matcher numberMatcher = numberPattern.matcher(source);
            if (oldValue.contains(decimalSeparator)) {
                if (!numberMatcher.matches()) {
                    return "";
                }
                if (decimalSeparator.equals(newValue)) {
                    return "";
                }
                int dotIndex = oldValue.indexOf(decimalSeparator);
                // This counts the characters from the dot up to the edit position: with "12.34"
                // and the cursor at the end, dend 5 minus dotIndex 2 gives 3, so a third decimal
                // is refused; with "12.3" it gives 2 and the digit is accepted.
                int decimalCount = dend - dotIndex;
                if (dstart == integerDigits && dotIndex == integerDigits) {
                    return dest.subSequence(dstart, dend);
                }
                if (decimalCount > 2) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!numberMatcher.matches()) {
                    return "";
                }
                // A seventh integer character becomes ".00": with "123456", typing "7" gives
                // "123456.00", and typing "." gives the same.
                if (dstart == integerDigits) {
                    if (newValue.contains(decimalSeparator)) {
                        return dest.subSequence(dstart, dend) + newValue + "00";
                    }
                    return dest.subSequence(dstart, dend) + ".00";
                }
                if (decimalSeparator.equals(newValue) && TextUtils.isEmpty(oldValue)) {
                    return "";
                }
                // Stops a leading zero from being followed by another digit, so "05" cannot be
                // typed; "0." is still allowed.
                if ("0".equals(oldValue) && !decimalSeparator.equals(newValue)) {
                    return "";
                }
            }
            // The value is parsed as the old text followed by the new character, and anything at
            // or above Integer.MAX_VALUE is refused.
            double value = Double.parseDouble(oldValue + newValue);
            if (value >= 2.147483647E9D) {
                return dest.subSequence(dstart, dend);
            }
            return dest.subSequence(dstart, dend) + newValue;
        }
    }
}
