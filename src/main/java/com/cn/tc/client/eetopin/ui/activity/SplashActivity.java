/*
 * Startup screen that asks for privacy consent and then routes to login or home. initView either
 * shows the consent dialog or, if consent was stored earlier, waits for the first frame. Both
 * paths reach agreePrivacyAfter, which calls SdkInitializer.init2 and the certificate privacy
 * check, then chains the appid request and the token refresh before goNext picks the next screen.
 * The account and token fields, loaded in initData, are shared along that chain and decide the
 * destination, and emptying them in the privacy check sends the user to login. Lifecycle callbacks
 * are wrapped with launch and page tracing.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import analytics.AnalyticsHelper;
import app.request.PostRequest;
import com.client.custom.widget.view.SlantedTextView;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.CloseFeatureListApi;
import com.cn.tc.client.eetopin.http.api.RefreshTokenApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.CertManager;
import com.cn.tc.client.eetopin.manager.SdkInitializer;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.account.LoginActivity;
import com.cn.tc.client.eetopin.ui.dialog.PrivacyDialog;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import dialogs.DialogController;
import listener.OnPrivacyAgreeListener;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.util.LinkSpan;
import com.hjq.http.config.IRequestApi;

/**
 * 启动页
 */
@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppActivity {

    /**
     * Loaded from secure preferences in initData and emptied when the privacy check reports
     * agreement; goNext sends the user to login when this or the token is empty.
     */
    private String mUserAccount;
    private String mToken;
    private SlantedTextView mDebugView;

    @Override
    public int getLayoutId() {
        return LayoutRes.splash_activity;
    }

    @Override
    public void initActivity() {
        // 非任务栈根部且由桌面图标启动时直接关闭，避免重复启动
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                // Returning before super keeps the base initialization from running on an activity
                // that is already finishing.
                finish();
                return;
            }
        }
        super.initActivity();
    }

    @Override
    public void initView() {
        mDebugView = findViewById(ResourceIds.iv_splash_debug);

        // The consent flag defaults to false, so a first launch or cleared app data shows the
        // dialog.
        SharedPreferences sp = getSharedPreferences("agree_privacy_config", Context.MODE_PRIVATE);
        boolean isAgreePrivacy = sp.getBoolean("key_agree_privacy_result", false);
        if (isAgreePrivacy) {
            // Waiting for the first frame lets the splash layout appear before the startup chain
            // begins.
            postAfterFirstFrame(this::agreePrivacyAfter);
            return;
        }

        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.prepare();
        dialog.canceledOnTouchOutside = false;
        // If the underlying dialog already exists and is cancelable, the setting is also applied
        // to it directly.
        if (dialog.isCreated() && dialog.cancelable) {
            dialog.dialog.setCanceledOnTouchOutside(false);
        }
        Context context = dialog.context;
        dialog.titleView.setText(context.getString(StringResources.privacy_agreement_title));
        dialog.agreeView.setText(context.getString(StringResources.privacy_agreement_agree));
        dialog.setDisagree(context.getString(StringResources.privacy_agreement_disagree));

        // 协议内容中的各链接文字设置为可点击
        String content = context.getString(StringResources.privacy_agreement_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        String userAgreementText = context.getString(StringResources.privacy_agreement_user_agreement_text);
        // indexOf returns -1 when the phrase is missing, and the start check then skips the span;
        // for example, content "Read User Agreement" with phrase "User Agreement" gives start 5
        // and end 19, equal to the length, so the span is set.
        int userAgreementStart = content.indexOf(userAgreementText);
        int userAgreementEnd = userAgreementText.length() + userAgreementStart;
        if (userAgreementStart != -1 && userAgreementEnd <= content.length()) {
            builder.setSpan(new LinkSpan("https://api.app.example/file/get/card/public/static/h5/service.html"),
                    userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same lookup for the privacy policy phrase; only the first occurrence of each phrase gets
        // a link.
        String privacyPolicyText = context.getString(StringResources.privacy_agreement_privacy_policy_text);
        int privacyPolicyStart = content.indexOf(privacyPolicyText);
        int privacyPolicyEnd = privacyPolicyText.length() + privacyPolicyStart;
        if (privacyPolicyStart != -1 && privacyPolicyEnd <= content.length()) {
            builder.setSpan(new LinkSpan("https://api.app.example/file/get/card/public/static/h5/privacy.html"),
                    privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String sdkText = context.getString(StringResources.privacy_agreement_sdk_text);
        int sdkStart = content.indexOf(sdkText);
        int sdkEnd = sdkText.length() + sdkStart;
        if (sdkStart != -1 && sdkEnd <= content.length()) {
            // The path for the SDK list comes from a string resource appended to the base address.
            builder.setSpan(new LinkSpan("https://api.app.example/" + context.getString(StringResources.privacy_agreement_sdk_link)),
                    sdkStart, sdkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView contentView = dialog.contentView;
        contentView.setGravity(Gravity.START);
        // Needed so that taps on the link spans are handled by the text view.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(builder);

        dialog.onPrivacyAgreeListener = new OnPrivacyAgreeListener() {
            @Override
            public void onConfirm(DialogController dialogInfo) {
                // The flag is saved before continuing, so later launches skip the dialog; apply
                // writes it asynchronously.
                SplashActivity.this.getSharedPreferences("agree_privacy_config", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("key_agree_privacy_result", true)
                        .apply();
                agreePrivacyAfter();
            }

            @Override
            public void onCancel() {
                // Declining saves nothing, so the dialog appears again on the next launch.
                AnalyticsHelper.getInstance().exit(new Class<?>[]{null});
            }
        };
        dialog.show();
    }

    @Override
    public void initData() {
        String title = "release".toUpperCase();
        if (title == null) {
            title = "";
        }
        // The label is set only when it differs, with invalidate to redraw it, and the view is
        // then hidden.
        if (!TextUtils.equals(title, mDebugView.text)) {
            mDebugView.text = title;
            mDebugView.invalidate();
        }
        mDebugView.setVisibility(View.INVISIBLE);
        // Both values default to empty, which goNext treats as logged out.
        mUserAccount = SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getString("USER_ACCOUNT", "");
        mToken = SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getString("ACCESS_TOKEN", "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Launch tracing is recorded before super, and page tracing brackets the super call; the
        // other lifecycle methods follow the same pattern.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onRestart() {
        // Restart and stop are traced only through LaunchManager.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Resume is the one launch trace recorded after super and with false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 同意隐私协议后
     */
    private void agreePrivacyAfter() {

        // Reached only after consent is stored or confirmed, so this SDK setup never runs before
        // the user agrees.
        SdkInitializer.init2(getApplication());

        CertManager.getInstance().checkPrivacy(this, new CertManager.PrivacyListener() {
            @Override
            public void onAgree() {
                // 清空本地数据
                SharedPreferences.Editor editor = SecurePrefs.getInstance(SplashActivity.this, "secure_user_prefs").editor;
                // commit writes synchronously, so the cleared data is on disk before the requests
                // start; the fields are reset too because goNext reads them, not the preferences.
                editor.clear();
                editor.commit();
                mUserAccount = "";
                mToken = "";

                // 请求appid接口，不管成功失败，都请求刷新token接口
                makeAppidRequest();
            }

            @Override
            public void onDisagree() {
                // Stored login data is kept here, so the token refresh can still run.
                makeAppidRequest();
            }
        });
    }

    /**
     * 请求appid，请求完成再请求刷新Token接口
     */
    private void makeAppidRequest() {
        PostRequest request = new PostRequest(SplashActivity.this);
        request.api(new CloseFeatureListApi());
        request.request(new HttpCallbackProxy<HttpData<CloseFeatureListApi.Bean>>(SplashActivity.this) {

            @Override
            public void onHttpStart(IRequestApi state) {

            }

            @Override
            public void onHttpSuccess(HttpData<CloseFeatureListApi.Bean> result) {
                CloseFeatureListApi.Bean bean = result.getData();
                // The appid is stored only when present; a missing value leaves the stored entry
                // untouched.
                if (bean != null && bean.getSdkAppid() != null) {
                    SecurePrefs.getInstance(SplashActivity.this, "secure_user_prefs").putString("SDK_APPID", bean.getSdkAppid());
                }

                // 请求刷新Token接口
                makeRefreshTokenRequest();
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // super forwards the failure to the activity given to the proxy; the refresh
                // request still follows.
                super.onHttpFail(throwable);

                // 请求刷新Token接口
                makeRefreshTokenRequest();
            }
        });
    }

    /**
     * 请求刷新Token接口
     */
    private void makeRefreshTokenRequest() {
        // A refresh is attempted only when the account, the access token and the refresh token are
        // all non-empty; otherwise navigation happens at once.
        if (TextUtils.isEmpty(mUserAccount) || TextUtils.isEmpty(mToken)) {
            goNext();
        } else {
            String mRefreshToken =  SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getString("REFRESH_TOKEN", "");
            if (TextUtils.isEmpty(mRefreshToken)) {
                goNext();
                return;
            }
            PostRequest request = new PostRequest(SplashActivity.this);
            RefreshTokenApi api = new RefreshTokenApi();
            api.setRefreshToken(mRefreshToken);
            request.api(api);
            // The activity serves both as the navigation target and as the listener wrapped by the
            // callback.
            request.request(new RefreshTokenCallback(this, this));
        }
    }

    /**
     * 去下一个界面
     */
    final void goNext() {
        // The choice uses these fields rather than the profile saved by the refresh callback, so a
        // successful refresh does not change the destination.
        if (TextUtils.isEmpty(mUserAccount) || TextUtils.isEmpty(mToken)) {
            LoginActivity.start(SplashActivity.this);
        } else {
            HomeActivity.start(SplashActivity.this);
        }
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    /**
     * 当前页面第一帧完成回调
     */
    private void postAfterFirstFrame(Runnable runnable) {
        final View decorView = getWindow().getDecorView();
        // The listener removes itself on the first pre-draw, so the runnable runs once, posted
        // after that frame's traversal.
        decorView.getViewTreeObserver().addOnPreDrawListener(new DecorPreDrawListener(decorView, runnable));
    }

    private void test() {
        try {
            UpdateDialogActivity.start(
                    getActivity(),
                    "https://files.app.example/pic/install/app_online_v5.1.7_sign.apk",
                    "1.0.0",
                    "描述",
                    3,
                    0.0F);
        } catch (Exception e) {
            // Any exception is rethrown unchecked, so the method needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public ImmersionBar createStatusBarConfig() {
        // Hides the status and navigation bars for a full-screen splash.
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Clicks have no effect on this screen.
     */
    @Override
    public void onClick(View v) {}
}
