/*
 * Lets the user bind a card by entering a six-character payment password for the mobile number
 * stored in secure preferences. Both text fields and the agreement toggle feed checkEnableSubmit,
 * which is the only place that decides whether the bind button is enabled. Pressing the button
 * disables it, bindingCard checks the password length, and bindRequest posts the mobile and
 * password. On failure the button is re-evaluated and the password cleared; on success a bus event
 * is posted, the card status is stored, the result screen opens and this one finishes.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.BindingTccardApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;
import com.hjq.http.listener.HttpCallbackProxy;

import event.EventMessage;
import app.misc.AppHelper;
import app.request.PostRequest;
import res.R;

/**
 * 绑定茄子卡
 */
public final class BindingTccardActivity extends AppActivity implements TextWatcher {

    private InputMethodManager mManager;

    private String mMobile;
    private SecurePrefs mPrefsManager;
    private EditText mEditPwd;
    private View mBtnBinding;
    private ImageView mAgreeIconView;

    private boolean mIsAgreed = false;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android will not
     * start an activity from such a context without it.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, BindingTccardActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_binding_tccard_activity;
    }

    @Override
    public void initView() {
        mManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView txtMobile = findViewById(R.id.txt_mobile);
        mEditPwd = findViewById(R.id.edittext_password);
        mBtnBinding = findViewById(R.id.btn_binding_tccard);
        mAgreeIconView = findViewById(R.id.icon_agree);

        setOnClickListener(R.id.btn_binding_tccard, R.id.icon_agree, R.id.tv_open_card_agreement);

        // The mobile field gets the watcher too, so a later setText on it also re-runs the enable
        // check.
        txtMobile.addTextChangedListener(this);
        mEditPwd.addTextChangedListener(this);

        // Since mIsAgreed starts false, this shows the unchecked icon and leaves the button
        // disabled.
        updateAgreeStatus();

        // 布局变化时重新应用窗口属性
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Every layout change of the decor view passes the LayoutParams object read above back to
        // setAttributes.
        getWindow().getDecorView().addOnLayoutChangeListener((view, l, t, r, b, l1, t1, r1, b1) -> getWindow().setAttributes(attributes));
    }

    @Override
    public void initData() {
        // Kept in a field because the success callback writes the card status through the same
        // instance.
        SecurePrefs prefs = mPrefsManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        // A missing entry yields an empty string, which leaves the mobile field empty and the
        // button disabled.
        mMobile = prefs.prefs.getString("MOBILE", "");
        ((TextView) findViewById(R.id.txt_mobile)).setText(mMobile);
    }


    private void updateAgreeStatus() {
        mAgreeIconView.setImageResource(mIsAgreed ? R.drawable.icon_register_agree : R.drawable.icon_register_disagree);
        checkEnableSubmit();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_agree) {
            mIsAgreed = !mIsAgreed;
            updateAgreeStatus();
        } else if (id == R.id.tv_open_card_agreement) {
            BrowserActivity.start(BindingTccardActivity.this, "https://pay-api.example/file/get/card/public/static/h5/card_service.html");
        } else if (id == R.id.btn_binding_tccard) {
            // 先禁用提交状态，等请求完毕之后，再重新进行启用判断
            mBtnBinding.setEnabled(false);
            bindingCard();
        }
    }

    /**
     * 绑定茄子卡
     */
    private void bindingCard() {
        String password = androidx.core.view.UiHelpers.trimmedText(mEditPwd);
        // Only the trimmed length is tested. For a five-character entry, the button that onClick
        // disabled is re-enabled through checkEnableSubmit and no request is sent.
        if (password.length() != 6) {
            checkEnableSubmit();
            toast("支付密码必须是6位数字");
            return;
        }
        bindRequest(password);
    }

    private void bindRequest(String password) {
        PostRequest request = new PostRequest(this);
        BindingTccardApi api = new BindingTccardApi();
        api.setMobile(mMobile);
        api.setPassword(password);
        request.setHandler(api);
        HttpCallbackProxy<HttpData<BindingTccardApi.Bean>> callbackProxy = new HttpCallbackProxy<HttpData<BindingTccardApi.Bean>>(this) {
            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                // Clearing the password afterwards fires afterTextChanged, so the final state is a
                // disabled button until a new password is typed.
                checkEnableSubmit();
                mEditPwd.setText("");
            }

            @Override
            public void onHttpSuccess(HttpData<BindingTccardApi.Bean> httpData) {
                AppHelper.postBusEvent(new EventMessage<>(1002));
                // 保存卡状态
                mPrefsManager.putInt(0, "TCCARD_STATUS");
                goNextActivity();
            }
        };
        request.addListener(callbackProxy);
    }

    /**
     * 跳转到下一个界面
     */
    private void goNextActivity() {
        ResultActivity.start(BindingTccardActivity.this,
                true,
                "绑定成功，您已经可以正常使用茄子卡。",
                "绑定成功",
                true,
                "返回");
        // Finishing after starting the result screen means going back from it does not return to
        // this form.
        finish();
    }


    /**
     * For example, a filled mobile, the password "12" and a ticked box give true; unticking the
     * box gives false whatever the fields hold.
     */
    private void checkEnableSubmit() {
        // 检查手机和密码是否输入有效长度
        boolean enable = (((TextView) findViewById(R.id.txt_mobile)).length() > 0)
                && (mEditPwd.length() > 0)
                // 检查是否同意协议
                && mIsAgreed;
        mBtnBinding.setEnabled(enable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 只要有文本框发生变化，就进行是否能够启用的判断
        checkEnableSubmit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 每次点击屏幕时，隐藏 IME 软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only touches that no child view consumed reach this method. Both focus checks
            // prevent hiding when there is no focused window.
            if (this.getCurrentFocus() != null
                    && this.getCurrentFocus()
                    .getWindowToken() != null) {

                mManager.hideSoftInputFromWindow(
                        this.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
