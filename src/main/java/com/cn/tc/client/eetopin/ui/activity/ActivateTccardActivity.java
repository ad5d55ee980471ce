/*
 * Collects the remaining details needed to activate the card and submits them, starting from ID
 * card data passed in through start(). initView binds the views and listeners, and initData fills
 * in the masked name, ID number and mobile. It also asks the server for the industry list, which a
 * WeakHandler message turns into a picker. Industry, address, password and the agreement box drive
 * whether the submit button is enabled. On submit, a re-check sends only the identity data.
 * Otherwise the code fetches the server time first and then sends the activation request with the
 * password and that time; both success paths record a status, post a bus event, open the result
 * page and finish.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ActivateTcCardApi;
import com.cn.tc.client.eetopin.http.api.IndustryApi;
import com.cn.tc.client.eetopin.http.api.ServerTimeApi;
import com.cn.tc.client.eetopin.http.api.TcCardSubmitIdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.cn.tc.client.eetopin.utils.DispatchTask;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsHelper;
import listener.OnPrivacyAgreeListener;
import base.BaseDialog;
import event.EventMessage;
import app.handler.WeakHandler;
import app.misc.AppHelper;
import app.model.IdCardInfo;
import app.model.Industry;
import popup.PickerDialog;
import app.picker.OptionsPickerBuilder;
import app.request.BaseRequest;
import app.request.GetRequest;
import app.request.PostRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

public final class ActivateTccardActivity extends AppActivity
        implements TextWatcher, WeakHandler.Callback {
    /**
     * Disabled before each network submit so it cannot be tapped twice; every validation or HTTP
     * failure path re-enables it.
     */
    private View mBtnActivate;
    private TextView mTvName, mTvIdCard, mTvMobile,
            mTvIdcardTime, mTvIndustry, mTvAddress,
            mTvSex, mTvCardType;
    private EditText mEtPwd;
    private CheckBox mCbAgree;
    private PickerDialog<Industry> mPvOptions;
    /**
     * Shared by getIndustry (fills it), initPicker (feeds the picker) and onClick (an empty list
     * triggers a fetch instead of showing the picker); the picker's selection index points into
     * this list.
     */
    private List<Industry> mIndustryList = new ArrayList<>();
    private SecurePrefs mPrefsManager;
    private String mPersonMobile,//用户手机号
            mName,//姓名
            mNum,//证件号
            mAddress,//证件上地址
            mStartDate, mEndDate,//证件有效期
            mIndustry,//行业
            mOftenPlace,//住址
            mArea,
            mFrontPath, mBackPath;//证件照片路径
    /**
     * Carries the "industry list ready" message from the HTTP callback to handleMessage, where the
     * picker is built.
     */
    private WeakHandler<ActivateTccardActivity> mWeakHandler;
    private static final String INTENT_KEY_IN_DATA = "data";
    private static final String INTENT_KEY_IN_IS_RECHECK = "isReCheck";
    /**
     * When true, the payment password is skipped and submitIdStatus is used instead of the
     * activation requests.
     */
    private boolean mIsReCheck;

    /**
     * Registered as a field initializer because the result launcher must be registered before the
     * activity starts; the address screen returns area and street separately, and they are shown
     * concatenated.
     */
    private final ActivityResultLauncher<Intent> mLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                final int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mArea = data.getStringExtra("area");
                    mOftenPlace = data.getStringExtra("address");
                    mTvAddress.setText(mArea + mOftenPlace);

                }
            });

    /**
     * Forwards to the single-argument overload, ignoring the increase flag.
     */
    @Override
    public void onHttpSuccess(Object result, boolean increase) {
        onHttpSuccess(result);
    }

    /**
     * The IdCardInfo travels as a Serializable extra and is read back with getSerializableExtra in
     * initData.
     */
    public static void start(Context context, IdCardInfo h, boolean isReCheck) {
        Intent intent = new Intent(context, ActivateTccardActivity.class);
        intent.putExtra(INTENT_KEY_IN_DATA, h);
        intent.putExtra(INTENT_KEY_IN_IS_RECHECK, isReCheck);

        if (!(context instanceof Activity)) {
            //如果不是在activity中打开activity,必须设置打开方式为FLAG_ACTIVITY_NEW_TASK,不然报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activate_tccard_activity;
    }

    @Override
    public void initView() {
        // Created here, before initData's getIndustry call, so the HTTP callback always has a
        // handler to post to.
        mWeakHandler = new WeakHandler<>(this);
        mTvName = findViewById(ResourceIds.tv_name);
        mTvIdCard = findViewById(ResourceIds.tv_idcard);
        mTvCardType = findViewById(ResourceIds.tv_card_type);
        mTvSex = findViewById(ResourceIds.tv_sex);
        mTvIdcardTime = findViewById(ResourceIds.tv_idcard_time);
        mTvIndustry = findViewById(ResourceIds.tv_industry);
        mTvAddress = findViewById(ResourceIds.tv_address);
        mTvMobile = findViewById(ResourceIds.tv_mobile);
        mEtPwd = findViewById(ResourceIds.et_pwd);
        mCbAgree = findViewById(ResourceIds.cb_agree);
        mBtnActivate = findViewById(ResourceIds.btn_activate_tccard);
        TextView mTvService = findViewById(ResourceIds.tccard_service_txt);

        mBtnActivate.setOnClickListener(this);
        mTvService.setOnClickListener(this);
        findViewById(ResourceIds.lv_industry).setOnClickListener(this);
        findViewById(ResourceIds.ll_address).setOnClickListener(this);
        // Watching the industry text means that a picker selection, which sets this text, re-runs
        // checkSubmitEnable through afterTextChanged.
        mTvIndustry.addTextChangedListener(this);
        mEtPwd.addTextChangedListener(this);
        mCbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> checkSubmitEnable());


    }

    @Override
    public void initData() {
        mPrefsManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        // The mobile falls back to a fixed eleven-character default when none is stored, so
        // hiddenMobile still receives a value.
        mPersonMobile = mPrefsManager.prefs.getString("MOBILE", "00000000000");
        IdCardInfo h = (IdCardInfo) getIntent().getSerializableExtra(INTENT_KEY_IN_DATA);
        String cardType = "";
        String sex = "";
        // With no card data, the string fields stay null and the masking helpers return empty
        // strings for name and ID number.
        if (h != null) {
            mName = h.getName();
            mNum = h.getNum();
            cardType = h.getGuestCertTypeName();
            mAddress = h.getAddress();
            mFrontPath = h.getFrontPath();
            mBackPath = h.getBackPath();
            mStartDate = h.getStartDate();
            mEndDate = h.getEndDate();
            sex = h.getSex();
        }
        mIsReCheck = getBoolean(INTENT_KEY_IN_IS_RECHECK);
        mTvName.setText(hideName(mName));
        mTvIdCard.setText(hideIdCard(mNum));
        mTvCardType.setText(cardType);
        mTvSex.setText(sex);
        mTvIdcardTime.setText(mStartDate + " 至 " + getIdcardExpire());//证件有效期，需要拼接
        mTvMobile.setText(hiddenMobile(mPersonMobile));

        // Six placeholder characters make the password field non-empty, so checkSubmitEnable can
        // pass without user input; doSubmit never reads it on this path.
        if (mIsReCheck) {
            //重新实名认证，无需输入支付密码
            mEtPwd.setText("......");
            mEtPwd.setEnabled(false);
        }

        // Fetches the list without showing it, so the picker is usually ready before the user taps
        // the industry row.
        getIndustry(false);
    }

    /**
     * 获取证件失效时间
     */
    private String getIdcardExpire() {

        // End dates beginning with 2999 or 9999 display as "长期"; any other value, including null
        // or empty, is returned unchanged.
        if (!TextUtils.isEmpty(mEndDate)) {
            if (mEndDate.startsWith("2999") || mEndDate.startsWith("9999")) {
                return "长期";
            }
        }
        return mEndDate;
    }

    /**
     * 脱敏姓名
     */
    private String hideName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Masks every character except the last: "张三丰" becomes "**丰", and a single-character name
        // is left as is.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i < name.length() - 1) {
                builder.append("*");
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 脱敏证件号
     */
    private String hideIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        final int len = idCard.length();
        // 首尾各保留一位，中间变*
        for (int i = 0; i < len; i++) {
            char c = idCard.charAt(i);
            // For "A1234Z" (length 6), indices 1 to 4 are masked, giving "A****Z"; strings of
            // length 1 or 2 come back unchanged.
            if (i > 0 && i < len - 1) {
                builder.append("*");
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 脱敏手机号 前三后4位不变
     */
    private String hiddenMobile(String mobile) {
        // Numbers of six characters or fewer are rejected: a toast task is posted on the main
        // handler and an empty string is shown.
        if (TextUtils.isEmpty(mobile) || mobile.length() <= 6) {
            //号码无效时给出提示
            if (ToastHelper.instance == null) {
                ToastHelper.instance = new ToastHelper();
            }
            ToastHelper instance = ToastHelper.instance;
            ToastHelper.mainHandler.post(new DispatchTask(instance, 0));
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mobile.length(); i++) {
            char c = mobile.charAt(i);
            // Indices 3 to 6 are masked, so an 11-digit number keeps 3 leading and 4 trailing
            // digits: "13812345678" becomes "138****5678".
            if (i < 3 || i > 6) {
                builder.append(c);
            } else {
                builder.append("*");
            }
        }
        return builder.toString();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    @Override
    public void handleMessage(Message msg) {
        // what 0 is the "industry list loaded" message from getIndustry; the picker is rebuilt
        // each time, and arg1 1 also shows it.
        if (msg.what == 0) {
            initPicker();
            if (msg.arg1 == 1) {
                showPicker();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending picker messages so handleMessage does not run against a destroyed
        // activity.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // The back button in the title bar asks for confirmation instead of leaving directly.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_activate_tccard) {
            doSubmit();
        } else if (id == ResourceIds.tccard_service_txt) {
            ServiceTextActivity.start(this);
        } else if (id == ResourceIds.lv_industry) {
            dismiss(v);//收起软键盘
            // Shows the cached picker if the list is already loaded; otherwise it fetches again,
            // asking for the picker to open on arrival.
            if (mIndustryList.size() > 0) {
                showPicker();
            } else {
                getIndustry(true);
            }

        } else if (id == ResourceIds.ll_address) {
            dismiss(v);
            // Passes the current area and address so the address screen can prefill them;
            // mLauncher handles the result.
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("area", mArea);
            intent.putExtra("address", mOftenPlace);
            mLauncher.launch(intent);

        }
    }

    private void doSubmit() {
        // Industry and both address parts are checked before the button is disabled, so these
        // early returns leave it enabled.
        if (TextUtils.isEmpty(mIndustry)) {
            toast("职业类别不能为空");
            return;
        }
        if (TextUtils.isEmpty(mOftenPlace) || TextUtils.isEmpty(mArea)) {
            toast("住址不能为空");
            return;
        }
        mBtnActivate.setEnabled(false);
        // Re-check skips the password and server-time steps entirely.
        if (mIsReCheck) {
            //重新实名认证
            submitIdStatus();
            return;
        }

        doActivate();


    }

    /**
     * 重新实名认证，只提交客户信息和身份证相应的资料
     */
    private void submitIdStatus() {
        PostRequest request = new PostRequest(this);
        TcCardSubmitIdApi req = new TcCardSubmitIdApi();
        req.setName(mName);
        req.setTel(mPersonMobile);
        req.setIdCard(mNum);
        // Unlike doActivateRequest, only mOftenPlace is sent as the living address here, without
        // mArea prepended.
        req.setAddress(mAddress);
        //身份证正面照、背面照路径
        req.setFrontPath(mFrontPath);
        req.setBackPath(mBackPath);
        //开始时间
        req.setStartDate(mStartDate);
        //结束时间
        req.setEndDate(mEndDate);
        //职业
        req.setIndustry(mIndustry);
        //住址地址
        req.setOftenPlace(mOftenPlace);

        request.setHandler(req);
        request.addListener(new HttpCallbackProxy<HttpData<?>>(this) {

            @Override
            public void onHttpFail(Throwable throwable) {
                mBtnActivate.setEnabled(true);
                toast(throwable.getMessage());
            }

            @Override
            public void onHttpSuccess(HttpData<?> result) {

                // Stores status 0 under TCCARD_STATUS and posts event 1002, as the activation path
                // does, before opening the result page and closing.
                mPrefsManager.putInt(0, "TCCARD_STATUS");
                AppHelper.postBusEvent(new EventMessage<>(1002));
                //跳到结果页
                ResultActivity.start(ActivateTccardActivity.this, true, getString(StringResources.opencard_hint), "结果页", true, "返回");
                AnalyticsHelper.getInstance().trackPage(ActivateTcCardNoticeActivity.class);
                finish();

            }
        });

    }

    /**
     * 开卡
     */
    private void doActivate() {
        String pwd = mEtPwd.getText().toString();
        // Only the length is checked: any six characters pass to the server-time step.
        if (pwd.length() != 6) {
            mBtnActivate.setEnabled(true);
            toast("支付密码必须是6位数字");
            return;
        }
        //获取服务器时间戳
        getServerTime(pwd);
    }

    /**
     * 获取服务器时间戳
     */
    private void getServerTime(String pwd) {
        PostRequest request = new PostRequest(this);
        request.setHandler(new ServerTimeApi());
        // Activation is split into two requests: the server's time is fetched first and then sent
        // along with the password in the activation call.
        request.addListener(new HttpCallbackProxy<HttpData<ServerTimeApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable e) {
                mBtnActivate.setEnabled(true);
                toast(e.getMessage());
            }

            @Override
            public void onHttpSuccess(HttpData<ServerTimeApi.Bean> result) {
                // The activation request is sent only when the response carries data.
                if (result.getData() != null) {
                    doActivateRequest(pwd, result.getData().getTime());
                }
            }
        });
    }

    /**
     * 开卡网络请求
     */
    private void doActivateRequest(String pwd, String time) {
        PostRequest request = new PostRequest(this);
        ActivateTcCardApi api = new ActivateTcCardApi();
        api.setName(mName);
        api.setTel(mPersonMobile);//填当前登录用户手机号码
        api.setIdCard(mNum);
        api.setAddress(mAddress);
        // Area and street are sent joined, matching what mTvAddress displays.
        api.setOftenPlace(mArea + mOftenPlace);
        api.setIndustry(mIndustry);
        api.setFrontPath(mFrontPath);
        api.setBackPath(mBackPath);
        api.setStartDate(mStartDate);
        api.setEndDate(mEndDate);
        api.setPassword(pwd);
        api.setTime(time);
        request.setHandler(api);
        request.addListener(new HttpCallbackProxy<HttpData<?>>(this) {
            @Override
            public void onHttpFail(Throwable e) {
                mBtnActivate.setEnabled(true);
                toast(e.getMessage());
            }

            @Override
            public void onHttpSuccess(HttpData<?> result) {
                mPrefsManager.putInt(0, "TCCARD_STATUS");
                AppHelper.postBusEvent(new EventMessage<>(1002));
                //跳到结果页
                ResultActivity.start(ActivateTccardActivity.this, true, getString(StringResources.opencard_hint), "结果页", true, "返回");
                AnalyticsHelper.getInstance().trackPage(ActivateTcCardNoticeActivity.class);
                finish();
            }
        });

    }

    private void showExitDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        // Confirming leaves the page via finish(); cancelling does nothing and keeps the dialog's
        // default dismissal.
        builder.messageView.setText("开卡尚未完成，如离开当前页面，开卡需要重新实名认证。");
        builder.listener = new OnPrivacyAgreeListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onAgree(BaseDialog dialog) {
                finish();
            }
        };
        builder.create().show();
    }

    private void getIndustry(boolean isShow) {
        // isShow travels through the message's arg1, so the same fetch serves both the silent
        // preload in initData and the tap on the industry row.
        BaseRequest<GetRequest> request = new GetRequest(this);
        IndustryApi api = new IndustryApi();
        request.setHandler(api);
        request.addListener(new HttpCallbackProxy<HttpData<List<Industry>>>(this) {

            @Override
            public void onHttpSuccess(HttpData<List<Industry>> result) {
                if (result.getData() != null) {
                    List<Industry> data = result.getData();
                    // Clearing before adding keeps the list free of duplicates when the fetch is
                    // repeated.
                    mIndustryList.clear();
                    mIndustryList.addAll(data);
                    // handleMessage builds the picker on what == 0, and shows it when arg1 is 1.
                    mWeakHandler.obtainMessage(0, isShow ? 1 : 0, 0).sendToTarget();
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkSubmitEnable();
    }

    /**
     * 检测提交按钮是否可点击
     */
    /** The agreement box, bound through CheckedChangeListener: the submit state follows it. */
    public static void handleCheckChanged(ActivateTccardActivity activity, CompoundButton buttonView, boolean isChecked) {
        // Delegates to checkSubmitEnable.
        activity.checkSubmitEnable();
    }

    private void checkSubmitEnable() {
        // The button is enabled only when the agreement is checked, the password field is
        // non-empty and an industry is chosen; the address is checked later in doSubmit.
        boolean enableSubmit = mCbAgree.isChecked() &&
                mEtPwd.getText().toString().length() > 0 &&
                mTvIndustry.getText().toString().length() > 0;
        mBtnActivate.setEnabled(enableSubmit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void initPicker() {

        OptionsPickerBuilder builder = new OptionsPickerBuilder(this,
                (options1, option2, options3) -> {
                    // options1 indexes mIndustryList, which must not change between building the
                    // picker and the selection.
                    mIndustry = mIndustryList.get(options1).getTitle();
                    mTvIndustry.setText(mIndustryList.get(options1).getTitle());
                });

        builder.params.submitColor = Color.rgb(165, 69, 230);//确定按钮文字颜色
        builder.params.cancelColor = Color.rgb(102, 102, 102);//取消按钮文字颜色
        builder.params.buttonTextSize = 14;
        builder.params.textSizeContent = 20;
        builder.params.backgroundColor = Color.WHITE;
        mPvOptions = builder.build();

        // Only one level of options is used, so the second and third levels are null.
        mPvOptions.setPickerData(mIndustryList, null, null);
    }

    private void showPicker() {
        // Does nothing until initPicker has run after a successful industry fetch.
        if (mPvOptions != null) {
            mPvOptions.show();
        }
    }

    public void dismiss(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the tapped view's window token before the picker or address
            // screen opens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
