/*
 * A password-change screen. The user types the old, new and confirm passwords into three fields,
 * then taps the title bar's right button to submit them. The click goes through a lazily built
 * AopMethodInvoker to a renamed body method, which calls submitPassword. That method checks the
 * new password locally, hides the keyboard and sends a ModifyPwdApi request whose success toasts
 * and closes the screen. initView must run before any click, because submitPassword reads the
 * fields it assigns. Most remaining overrides forward title-bar, orientation, handler, click,
 * toast and intent-extra calls to helper classes, and the lifecycle methods wrap their super calls
 * in page-trace calls.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import action.TitleBarHelper;
import annotation.KeepMethodName;
import aop.AopMethodInvoker;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;
import action.ActivityUtils;
import action.ClickListenerHelper;
import invoke.MethodInvoke;
import com.mellanix.base.utils.KeyboardUtils;
import request.ApiRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import com.cn.tc.client.eetopin.utils.ToastHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ModifyPwdApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 修改密码
 */
public final class ModifyPasswordActivity extends AppActivity
        implements TextWatcher {

    /**
     * Static launcher. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity (for
     * example an application context), because Android rejects starting an activity from a
     * non-Activity context without that flag.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The three password fields are assigned in initView and read only when a submit happens; all
     * three share this activity as their TextWatcher, whose callbacks are empty.
     */
    private EditText mOldPasswordView;

    private EditText mNewPasswordView;

    private EditText mConfirmPasswordView;

    /**
     * Opened in initData on the store named "secure_user_prefs".
     */
    private SecurePrefs mPrefManager;

    /**
     * Read in initData from the "global_user_id" key, falling back to an empty string when the key
     * is absent.
     */
    private String mGlobalUserId;

    /**
     * Built on the first right click and reused after that; volatile pairs with the double-checked
     * locking in onRightClick so a second thread sees either null or a fully configured invoker.
     */
    private volatile AopMethodInvoker onRightClickInvoker;

    @Override
    public int getLayoutId() {
        return LayoutRes.modify_password_activity;
    }

    @Override
    public void initView() {
        mOldPasswordView = findViewById(ResourceIds.et_old_password);
        mNewPasswordView = findViewById(ResourceIds.et_new_password);
        mConfirmPasswordView = findViewById(ResourceIds.et_confirm_password);
        // Registering the watcher has no effect on validation, since afterTextChanged,
        // beforeTextChanged and onTextChanged all do nothing.
        mOldPasswordView.addTextChangedListener(this);
        mNewPasswordView.addTextChangedListener(this);
        mConfirmPasswordView.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mGlobalUserId = mPrefManager.preferences.getString("global_user_id", "");
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(
            CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(
            CharSequence charSequence, int start, int before, int count) {}

    // Routes the click through the AOP invoker so that @SingleClick is applied.
    @SingleClick
    @Override
    @KeepMethodName(keepName = "onRightClick")
    public void onRightClick(final TitleBar titleBar) {
        // The unlocked null test skips synchronisation once the invoker exists, and the second
        // test inside the lock stops two racing clicks from each building their own invoker.
        if (onRightClickInvoker == null) {
            synchronized (this) {
                if (onRightClickInvoker == null) {
                    // The invoker receives this class, the public method name and the name of the
                    // body method below, together with the parameter types, parameter names and
                    // void return type set on the next lines.
                    AopMethodInvoker invoker = new AopMethodInvoker("com_cn_tc_client_eetopin_ui_activity_account_ModifyPasswordActivity$Invokeb9c7c8f97465adf1faae60a4c72daf0c",
                            ModifyPasswordActivity.class, "onRightClick",
                            "onRightClick$$1dc30963e9e2e3a3684642cf9613456b$$AndroidAOP", this);
                    invoker.genericTypes = new String[0];
                    invoker.paramTypes = new Class[]{TitleBar.class};
                    invoker.paramNames = new String[]{"titleBar"};
                    invoker.returnType = void.class;
                    invoker.setInvoke(new MethodInvoke(12));
                    onRightClickInvoker = invoker;
                }
            }
        }
        // The title bar is wrapped in a one-element array matching paramTypes; the password is
        // submitted only when the invoker goes on to the body method.
        onRightClickInvoker.proceed(new Object[]{titleBar});
    }

    /**
     * Holds the same method-name string that onRightClick passes to AopMethodInvoker, so the two
     * must be changed together.
     */
    @KeepMethodName(keepName = "onRightClick$$1dc30963e9e2e3a3684642cf9613456b$$AndroidAOP")
    public final void onRightClick$$1dc30963e9e2e3a3684642cf9613456b$$AndroidAOP(final TitleBar titleBar) {
        submitPassword();
    }

    private void submitPassword() {
        // All three values are trimmed before use, so a password typed with leading or trailing
        // spaces is compared and sent without them.
        final String trim = androidx.core.view.UiHelpers.trimmedText(mOldPasswordView);
        final String trim2 = androidx.core.view.UiHelpers.trimmedText(mNewPasswordView);
        final String trim3 = androidx.core.view.UiHelpers.trimmedText(mConfirmPasswordView);
        // The match check runs first, so if new and confirm differ the user sees pwd_not_equal
        // even when the new value would also fail the pattern. The old password is not checked
        // locally, and an empty old value is sent as it is.
        if (!trim2.equals(trim3)) {
            toast(StringResources.pwd_not_equal);
            return;
        }
        // Requires 8 to 20 characters, all ASCII letters or digits, with at least one digit and
        // one letter. For example, "abc12345" passes; "abcdefgh" fails the digit lookahead;
        // "abc_1234" fails the character class; a 21-character value fails the length bound.
        final String pwdRegex = "^(?=.*?\\d)(?=.*?[A-Za-z])[\\dA-Za-z]{8,20}$";
        if (!trim2.matches(pwdRegex)) {
            toast(StringResources.pwd_not_correct);
            return;
        }
        // The keyboard is hidden only after both checks pass, so a rejected entry leaves the
        // keyboard open for correction.
        hideKeyboard();
        // The request object is passed this activity; the api carries all three trimmed values,
        // including confirm, which by this point equals the new password.
        final ApiRequest httpRequest = new ApiRequest(this);
        final ModifyPwdApi api = new ModifyPwdApi();
        api.setOldPassword(trim);
        api.setNewPassword(trim2);
        api.setConfirmPassword(trim3);
        httpRequest.setHandler(api);
        httpRequest.addListener(new HttpCallbackProxy<HttpData<ModifyPwdApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<ModifyPwdApi.Bean> httpData) {
                // On success the user gets a toast and the screen closes, returning to whatever
                // screen launched it.
                toast(StringResources.setting_change_password_success);
                finish();
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // On failure the proxy's default handling runs, and the screen stays open with the
                // typed values intact.
                super.onHttpFail(throwable);
            }
        });
    }

    private void hideKeyboard() {
        // Both the service and the focused view are null-checked, because with no focused view
        // there is no window token to pass.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch trace runs first; PageManger begin and end calls bracket super.onCreate so
        // that only the base class's work falls between them.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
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
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike the other lifecycle methods, this launch trace runs after super and passes false
        // as its last flag.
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
    public void onClick(View view) {}

    @Override
    public void onTitleClick(TitleBar titleBar) {}

    @Override
    public void onHttpSuccess(Object result, boolean cache) {
        // The cache flag is dropped; cached and fresh results go through the same single-argument
        // handler.
        onHttpSuccess(result);
    }

    @Override
    public TitleBar findTitleBar(View view) {
        return TitleBarHelper.findTitleBar(this, view);
    }

    @Override
    public Drawable getLeftIcon() {
        // Returns null instead of throwing when the layout has no title bar; the setters below
        // likewise do nothing in that case.
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return null;
        }
        return titleBar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle(this);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return null;
        }
        return titleBar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle(this);
    }

    @Override
    public void setLeftIcon(int id) {
        TitleBarHelper.setLeftIcon(this, id);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftIcon(drawable);
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarHelper.setLeftTitle(this, id);
    }

    @Override
    public void setLeftTitle(CharSequence text) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftTitle(text);
    }

    @Override
    public void setRightIcon(int id) {
        TitleBarHelper.setRightIcon(this, id);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightIcon(drawable);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarHelper.setRightTitle(this, id);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightTitle(text);
    }

    @Override
    public View getImmersionBottomView() {
        // Returning null means no bottom view is handed to the immersion handling.
        return null;
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.fixScreenOrientation(activity);
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isAllowOrientation(this, activity);
    }

    @Override
    @SuppressLint("PrivateApi")
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isTranslucentOrFloating(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public void startActivity(Class clazz) {
        ActivityUtils.startActivity(this, clazz);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public boolean post(Runnable runnable) {
        int initFlag = MainThreadUtils.initFlag;
        // Forwards to postDelayed with a delay of zero; the local initFlag read has no effect on
        // the result.
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        int initFlag = MainThreadUtils.initFlag;
        // Uses Handler's three-argument postAtTime, tagging the runnable with this activity as its
        // token.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Delayed posts go through MainThreadUtils with this activity passed along, while
        // postAtTime above posts straight to MainHandler.HANDLER.
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        MainThreadUtils.removeAllCallbacks(this);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        MainThreadUtils.removeCallback(runnable);
    }

    @Override
    public void setOnClickListener(int... ids) {
        // Binds this activity as the listener, but onClick here is empty, so views bound this way
        // do nothing on click.
        setOnClickListener(this, ids);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        // The id variant needs this activity to resolve ids to views; the view variant below
        // passes the views directly.
        ClickListenerHelper.bindIds(this, listener, ids);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.bindViews(listener, views);
    }

    @Override
    public void toast(Object object) {
        ToastHelper.toast(object);
    }

    @Override
    public void toast(CharSequence text) {
        ToastHelper.showText(text);
    }

    @Override
    public void toast(int id) {
        ToastHelper.showStringRes(id);
    }

    @Override
    public boolean getBoolean(String name) {
        // Delegates with false as the default, so a missing bundle and a missing key give the same
        // result.
        return getBoolean(name, false);
    }

    @Override
    public boolean getBoolean(String name, boolean defaultValue) {
        // Each typed getter returns the given default when getBundle returns null, and otherwise
        // leaves the key lookup and its default to Bundle.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(name, defaultValue);
    }

    @Override
    public double getDouble(String name) {
        // Defaults to 0.0 through the two-argument overload; getFloat, getInt and getLong follow
        // the same pattern with their zero values.
        return getDouble(name, 0.0);
    }

    @Override
    public double getDouble(String name, double defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(name, defaultValue);
    }

    @Override
    public float getFloat(String name) {
        return getFloat(name, 0.0F);
    }

    @Override
    public float getFloat(String name, float defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(name, defaultValue);
    }

    @Override
    public int getInt(String name) {
        return getInt(name, 0);
    }

    @Override
    public int getInt(String name, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(name, defaultValue);
    }

    @Override
    public long getLong(String name) {
        return getLong(name, 0L);
    }

    @Override
    public long getLong(String name, long defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(name, defaultValue);
    }

    @Override
    public String getString(String name) {
        // Unlike the primitive getters, the object getters take no default and return null both
        // when there is no bundle and when the key is absent.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(name);
    }

    @Override
    public ArrayList<Integer> getIntegerArrayList(String name) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(name);
    }

    @Override
    public ArrayList<String> getStringArrayList(String name) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(name);
    }

    @Override
    public Parcelable getParcelable(String name) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // Uses the single-argument Bundle lookup, so the caller must cast the result to the
        // expected Parcelable type; getSerializable below works the same way.
        return bundle.getParcelable(name);
    }

    @Override
    public Serializable getSerializable(String name) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(name);
    }
}
