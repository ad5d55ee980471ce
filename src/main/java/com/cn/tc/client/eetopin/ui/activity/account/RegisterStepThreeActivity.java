/*
 * Runs the third registration step, where the user types a password twice; when both entries match
 * and pass the password check, it opens RegisterStepFourActivity with the phone number, the
 * password and the SMS code. Callers enter through start, which stores the phone and code as
 * intent extras that submitPassword reads back later. In initView the commit button gets this
 * activity as its click listener, so a tap runs onClick, which passes the view to a lazily built
 * invoker that calls the long-named onClick method, and that method calls submitPassword. The
 * remaining overrides forward to title-bar, bundle, keyboard, toast and main-thread helpers,
 * adding null checks and default values.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import action.TitleBarHelper;
import support.ToastSupport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import callback.InvokerCallback;

import aop.AopMethodInvoker;

import input.InputWatcher;

import annotation.KeepMethodName;

import com.mellanix.base.utils.KeyboardUtils;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;

import action.ActivityUtils;
import action.ClickListenerHelper;

import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

import toast.ToastDisplay;

import app.verify.VerifyFlowBridge;

import java.io.Serializable;
import java.util.ArrayList;

public final class RegisterStepThreeActivity extends AppActivity {

    /**
     * These keys are shared by start and submitPassword. If one side is renamed without the other,
     * getStringExtra returns null for that value and step four receives null.
     */
    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_IN_SMS_CODE = "smsCode";

    /**
     * This is the intended entry point, because submitPassword reads both extras from the
     * launching intent; starting the activity any other way leaves them null.
     */
    public static void start(Context context, String phone, String smsCode) {
        Intent intent = new Intent(context, RegisterStepThreeActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        intent.putExtra(INTENT_KEY_IN_SMS_CODE, smsCode);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an application context, and it throws without the flag. An Activity
        // context keeps the new screen in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mPwdView;
    private EditText mPwdAgainView;
    private Button mCommitView;
    /**
     * The field is volatile so the double-checked creation in onClick publishes a fully configured
     * invoker to any thread that reads the field.
     */
    private volatile AopMethodInvoker onClickInvoker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_stepthree;
    }

    @Override
    public void initView() {
        mPwdView = findViewById(R.id.getback_phone_pwd_et);
        mPwdAgainView = findViewById(R.id.getback_phone_pwdaga_et);
        mCommitView = findViewById(R.id.btn_register3);
        // The single-argument overload passes this activity as the listener, so taps on the commit
        // button reach onClick.
        setOnClickListener(R.id.btn_register3);

        // Both password fields and the commit button are registered on one builder, and build() is
        // called only after all three are set.
        InputWatcher.Builder builder = new InputWatcher.Builder(this);
        builder.addView(mPwdView);
        builder.addView(mPwdAgainView);
        builder.commitView = mCommitView;
        builder.build();
    }

    @Override
    public void initData() {

    }

    @Override
    @SingleClick
    @KeepMethodName(keepName = "onClick")
    public void onClick(View view) {
        // Lazily builds the invoker that routes the click through the AOP interceptors.
        if (onClickInvoker == null) {
            // This is double-checked locking, so at most one invoker is created even if two
            // threads race. The second null test inside the lock stops a second thread from
            // replacing an invoker that was just built.
            synchronized (this) {
                if (onClickInvoker == null) {
                    // The invoker targets the long-named onClick method below. The parameter
                    // types, parameter names and return type set next describe that method's
                    // single View argument and void result, so they must change whenever its
                    // signature changes.
                    AopMethodInvoker invoker = new AopMethodInvoker("com_cn_tc_client_eetopin_ui_activity_account_RegisterStepThreeActivity$Invokee5e7ddb051bd98f509e2187ec22dc088",
                            RegisterStepThreeActivity.class, "onClick",
                            "onClick$$abe8f89f4480a19003b3a08a92fb31bd$$AndroidAOP", this);
                    invoker.extraNames = new String[0];
                    invoker.paramTypes = new Class[]{View.class};
                    invoker.paramNames = new String[]{"view"};
                    invoker.returnType = void.class;
                    invoker.setCallback(new InvokerCallback(16));
                    // The field is assigned only after every property is set, so readers outside
                    // the lock never see a half-built invoker.
                    onClickInvoker = invoker;
                }
            }
        }
        // Arguments are passed as an Object array in declared order, which here is just the
        // clicked view.
        onClickInvoker.invoke(new Object[]{view});
    }

    @KeepMethodName(keepName = "onClick$$abe8f89f4480a19003b3a08a92fb31bd$$AndroidAOP")
    public final void onClick$$abe8f89f4480a19003b3a08a92fb31bd$$AndroidAOP(View view) {
        // Only the commit button id starts any action. Clicks from other views bound to this
        // listener fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_register3:
                submitPassword();
        }
    }

    /**
     * The equality check runs before the strength check. For example, with "abc123" and "abc124"
     * only pwd_not_equal is shown and isValidPassword is never called, so the user fixes the
     * mismatch first.
     */
    private void submitPassword() {
        String pwd = androidx.core.view.UiHelpers.trimmedText(mPwdView);
        // Leading and trailing spaces are trimmed from the confirmation, so "abc123 " in this
        // field equals "abc123".
        String pwdAgain = mPwdAgainView.getText().toString().trim();
        if (!pwd.equals(pwdAgain)) {
            toast(R.string.pwd_not_equal);
            return;
        }
        // This is reached only when both entries are equal. A rejected password shows
        // input_register_pwd and stays on this screen.
        if (!VerifyFlowBridge.isValidPassword(pwd)) {
            toast(R.string.input_register_pwd);
            return;
        }
        // The extras are passed in a different order than they are stored: phone, then password,
        // then SMS code.
        RegisterStepFourActivity.start(this, getIntent().getStringExtra(INTENT_KEY_IN_PHONE),
            pwd, getIntent().getStringExtra(INTENT_KEY_IN_SMS_CODE));
    }

    @Override
    public TitleBar findTitleBar(View view) {
        return TitleBarHelper.findTitleBar(this, view);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.fixScreenOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.findActivity(this);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0.0F);
    }

    /**
     * Returning null means no bottom view is supplied for immersion handling.
     */
    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public ArrayList getIntegerArrayList(String key) {
        // The same pattern runs through all the bundle getters: with no bundle the object getters
        // return null and the primitive getters return their default. For example, getInt("count")
        // with no bundle returns 0, through getInt(key, 0).
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public Drawable getLeftIcon() {
        // Every title-bar accessor and setter first asks acquireTitleBar. With no bar, getters
        // return null and setters do nothing, so calling them on a layout without a title bar does
        // not throw.
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle(this);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public Parcelable getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return null;
        }
        return bar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarHelper.getRightTitle(this);
    }

    @Override
    public Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    @Override
    public ArrayList getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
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
    public void onCreate(Bundle bundle) {
        // Launch tracing is recorded before the page-begin mark, and the two page marks bracket
        // super.onCreate, so the measured span covers only the base-class creation work. The same
        // bracketing is used in onStart, onResume and onPause.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onHttpSuccess(Object result, boolean cache) {
        // The cache flag is dropped; cached and fresh results reach the same single-argument
        // handler.
        onHttpSuccess(result);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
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
        // On resume, the launch trace is recorded after the page-end mark, so the resume trace
        // follows the completed super.onResume.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onRightClick(TitleBar bar) {}

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onTitleClick(TitleBar bar) {}

    @Override
    public boolean post(Runnable runnable) {
        // Reading the field makes sure the helper class is initialised.
        int classInit = MainThreadUtils.classInit;
        // post is postDelayed with a zero delay, so it shares that method's helper and its
        // bookkeeping per activity.
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // Reading the field makes sure the helper class is initialised.
        int classInit = MainThreadUtils.classInit;
        // This activity is passed as the token with the runnable, so the callback is tagged with
        // this activity on the shared main handler.
        return MainHandler.HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        // The no-argument form asks the helper to drop everything queued for this activity. The
        // overload with a Runnable removes only that one callback.
        MainThreadUtils.removeAll(this);
    }

    @Override
    public void setLeftIcon(int id) {
        TitleBarHelper.setLeftIcon(this, id);
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarHelper.setLeftTitle(this, id);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        // The ids are resolved against this activity, while the View overload binds views that are
        // already found.
        ClickListenerHelper.bindByIds(this, listener, ids);
    }

    @Override
    public void setRightIcon(int id) {
        TitleBarHelper.setRightIcon(this, id);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarHelper.setRightTitle(this, id);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void startActivity(Class clazz) {
        ActivityUtils.startActivity(this, clazz);
    }

    @Override
    public void toast(Object object) {
        // Overload choice decides the path: an int literal such as R.string.pwd_not_equal matches
        // toast(int) exactly and is shown as a string resource, a CharSequence goes to showText,
        // and anything else falls back to this Object form.
        ToastSupport.showObject(object);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // The default is passed both here and to the bundle, so a missing bundle and a missing key
        // give the same result.
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        MainThreadUtils.removeCallback(runnable);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftIcon(drawable);
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setLeftTitle(title);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.bindViews(listener, views);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightIcon(drawable);
    }

    @Override
    public void setRightTitle(CharSequence title) {
        TitleBar bar = acquireTitleBar();
        if (bar == null) {
            return;
        }
        bar.setRightTitle(title);
    }

    @Override
    public void toast(CharSequence text) {
        ToastDisplay.showText(text);
    }

    @Override
    public void setOnClickListener(int... ids) {
        // This activity becomes the listener, which is how initView routes the commit button into
        // onClick.
        setOnClickListener(this, ids);
    }

    @Override
    public void toast(int id) {
        ToastDisplay.showRes(id);
    }

    @Override
    public void setOnClickListener(View... views) {
        // This is the View counterpart of the id overload, also routing clicks to this activity's
        // onClick.
        setOnClickListener(this, views);
    }
}
