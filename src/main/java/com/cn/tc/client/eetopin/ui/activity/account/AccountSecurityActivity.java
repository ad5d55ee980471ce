/*
 * Shows the stored account's mobile number, partly masked, and opens the logout or change-password
 * screen when the matching row is tapped. initView finds the number label and registers this
 * activity as click listener for both rows; initData then reads the account from secure
 * preferences and fills the label. Clicks pass through a lazily built AOP invoker into the
 * separately named onClick method, which branches on view id. The remaining members serve the base
 * class: bundle getters with defaults, title bar accessors, main-thread posting tied to this
 * activity, and lifecycle tracing around each super call.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import action.ActivityUtils;
import action.ClickListenerHelper;

import annotation.KeepMethodName;

import aop.AopMethodInvoker;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;

import com.mellanix.base.utils.KeyboardUtils;

import app.misc.AppHelper;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import com.cn.tc.client.eetopin.utils.ToastHelper;

import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

public final class AccountSecurityActivity extends AppActivity {
    private TextView mMobileView;
    private SecurePrefs mPrefManager;
    /**
     * Declared volatile so that a thread which sees a non-null invoker also sees every field set
     * on it before it was stored.
     */
    private volatile AopMethodInvoker onClickInvoker;

    /**
     * Keeps the first three characters, adds four asterisks, then appends everything from index 7
     * on. For example, 12345678901 becomes 123****8901. Strings shorter than 7 come back
     * unchanged, and a 7-character input keeps only its first three characters plus the asterisks.
     */
    private String maskMobileNumber(String str) {
        return str.length() < 7 ? str : str.substring(0, 3) + "****" + str.substring(7);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        // FLAG_ACTIVITY_NEW_TASK: starting an activity from a non-Activity
        // context needs it, or startActivity rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public TitleBar findTitleBar(View view) {
        return AesCmacParameterParser.findTitleBar(this, view);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.unlockOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public boolean getBoolean(String str) {
        // The one-argument primitive getters call the two-argument forms with false, 0.0, 0.0F, 0
        // and 0L as defaults. A missing bundle or key therefore yields those values.
        return getBoolean(str, false);
    }

    @Override
    public double getDouble(String str) {
        return getDouble(str, 0.0);
    }

    @Override
    public float getFloat(String str) {
        return getFloat(str, 0.0F);
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public int getInt(String str) {
        return getInt(str, 0);
    }

    @Override
    public ArrayList getIntegerArrayList(String str) {
        // Object getters return null when the activity has no bundle. Otherwise they return what
        // the bundle holds for the key, which is null when the key is absent.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(str);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_account_security;
    }

    @Override
    public Drawable getLeftIcon() {
        TitleBar acquireTitleBar = acquireTitleBar();
        if (acquireTitleBar == null) {
            return null;
        }
        return acquireTitleBar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return AesCmacParameterParser.getLeftText(this);
    }

    @Override
    public long getLong(String str) {
        return getLong(str, 0L);
    }

    @Override
    public Parcelable getParcelable(String str) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(str);
    }

    @Override
    public Drawable getRightIcon() {
        TitleBar acquireTitleBar = acquireTitleBar();
        if (acquireTitleBar == null) {
            return null;
        }
        return acquireTitleBar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return AesCmacParameterParser.getRightText(this);
    }

    @Override
    public Serializable getSerializable(String str) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(str);
    }

    @Override
    public String getString(String str) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(str);
    }

    @Override
    public ArrayList getStringArrayList(String str) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(str);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public void initData() {
        // Preferences are opened under the secure_user_prefs name on each call, and a missing
        // USER_ACCOUNT entry reads as an empty string.
        this.mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        String string = this.mPrefManager.prefs.getString("USER_ACCOUNT", "");
        // An empty account skips masking and leaves the label blank. mMobileView must already be
        // set by initView, or setText throws NullPointerException.
        if (!TextUtils.isEmpty(string)) {
            string = maskMobileNumber(string);
        }
        this.mMobileView.setText(string);
    }

    @Override
    public void initView() {
        this.mMobileView = (TextView) findViewById(ResourceIds.tv_mobile);
        // Registers this activity as the listener for both rows, so taps arrive in onClick below.
        setOnClickListener(new int[]{ResourceIds.tc_account, ResourceIds.tc_changepwd});
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isOrientationFixable(this, activity);
    }

    @Override
    @SuppressLint("PrivateApi")
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isActivityTranslucent(activity);
    }

    @Override
    @SingleClick
    @KeepMethodName(keepName = "onClick")
    public void onClick(View view) {
        // Lazily builds the AOP invoker that routes the click to the woven method below.
        if (this.onClickInvoker == null) {
            // Double-checked locking: the outer check skips the lock once the invoker exists. The
            // inner check stops two racing threads from each building one.
            synchronized (this) {
                if (this.onClickInvoker == null) {
                    // The fields set below describe the target method: one View parameter named
                    // view and a void return. They must match that method's signature.
                    AopMethodInvoker aopMethodInvoker = new AopMethodInvoker("com_cn_tc_client_eetopin_ui_activity_account_AccountSecurityActivity$Invokee493451846eccb351fffedb39ee1819e", AccountSecurityActivity.class, "onClick", "onClick$$4775e826e2d2fb10a5fc5de8b597fe2e$$AndroidAOP", this);
                    aopMethodInvoker.extraNames = new String[0];
                    aopMethodInvoker.paramTypes = new Class[]{View.class};
                    aopMethodInvoker.paramNames = new String[]{"view"};
                    aopMethodInvoker.returnType = Void.TYPE;
                    aopMethodInvoker.setProvider(new AppHelper(7));
                    // Stored only after every field is set, so no thread sees a half-configured
                    // invoker through the volatile field.
                    this.onClickInvoker = aopMethodInvoker;
                }
            }
        }
        // Every click, the first included, goes through the invoker with the view as its only
        // argument.
        this.onClickInvoker.invoke(new Object[]{view});
    }

    @KeepMethodName(keepName = "onClick$$4775e826e2d2fb10a5fc5de8b597fe2e$$AndroidAOP")
    public final void onClick$$4775e826e2d2fb10a5fc5de8b597fe2e$$AndroidAOP(View view) {
        // Ids other than the two registered rows fall through both branches and do nothing.
        if (view.getId() == ResourceIds.tc_account) {
            UserLogoutActivity.start(this);
        } else if (view.getId() == ResourceIds.tc_changepwd) {
            ModifyPasswordActivity.start(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end traces bracket super.onCreate so the recorded span covers the base
        // class's setup. onStart, onResume and onPause use the same pattern.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onHttpSuccess(Object obj, boolean z) {
        // The boolean is dropped and the call is forwarded to the single-argument form.
        onHttpSuccess(obj);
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
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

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
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public boolean post(Runnable runnable) {
        int i = MainThreadUtils.DEFAULT_TOKEN;
        // An immediate post is a delayed post with 0, so both share one path.
        return postDelayed(runnable, 0);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long j) {
        int i = MainThreadUtils.DEFAULT_TOKEN;
        // This activity is passed as the token to the main handler's postAtTime.
        return MainHandler.MAIN_HANDLER.postAtTime(runnable, this, j);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long j) {
        // Hands this activity, the runnable and the delay to the shared main-thread helper.
        return MainThreadUtils.postDelayed(this, runnable, j);
    }

    @Override
    public void removeCallbacks() {
        // Passes this activity, the same object used as the token in postAtTime.
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void setLeftIcon(int i) {
        AesCmacParameterParser.setLeftIcon(this, i);
    }

    @Override
    public void setLeftTitle(int i) {
        AesCmacParameterParser.setLeftText(this, i);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener, int... iArr) {
        ClickListenerHelper.setOnClickListener(this, onClickListener, iArr);
    }

    @Override
    public void setRightIcon(int i) {
        AesCmacParameterParser.setRightIcon(this, i);
    }

    @Override
    public void setRightTitle(int i) {
        AesCmacParameterParser.setRightText(this, i);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void startActivity(Class cls) {
        ActivityUtils.startActivity(this, cls);
    }

    @Override
    public void toast(Object obj) {
        ToastUtils.show(obj);
    }

    @Override
    public boolean getBoolean(String str, boolean z) {
        // Each defaulted getter returns the supplied default when there is no bundle. By Bundle's
        // own rules, it also does so when the key is absent or holds another type.
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return z;
        }
        return bundle.getBoolean(str, z);
    }

    @Override
    public double getDouble(String str, double d) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return d;
        }
        return bundle.getDouble(str, d);
    }

    @Override
    public float getFloat(String str, float f) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return f;
        }
        return bundle.getFloat(str, f);
    }

    @Override
    public int getInt(String str, int i) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return i;
        }
        return bundle.getInt(str, i);
    }

    @Override
    public long getLong(String str, long j) {
        BaseBundle bundle = getBundle();
        if (bundle == null) {
            return j;
        }
        return bundle.getLong(str, j);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        // Removes just the given runnable, unlike the no-argument form, which passes this
        // activity.
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        // The title bar setters do nothing when acquireTitleBar returns null.
        TitleBar acquireTitleBar = acquireTitleBar();
        if (acquireTitleBar != null) {
            acquireTitleBar.setLeftIcon(drawable);
        }
    }

    @Override
    public void setLeftTitle(CharSequence charSequence) {
        TitleBar acquireTitleBar = acquireTitleBar();
        if (acquireTitleBar != null) {
            acquireTitleBar.setLeftTitle(charSequence);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener, View... viewArr) {
        // The View form takes the views directly, while the id form passes this activity so the
        // ids can be looked up.
        ClickListenerHelper.setOnClickListener(onClickListener, viewArr);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBar acquireTitleBar = acquireTitleBar();
        if (acquireTitleBar != null) {
            acquireTitleBar.setRightIcon(drawable);
        }
    }

    @Override
    public void setRightTitle(CharSequence charSequence) {
        TitleBar acquireTitleBar = acquireTitleBar();
        if (acquireTitleBar != null) {
            acquireTitleBar.setRightTitle(charSequence);
        }
    }

    @Override
    public void toast(CharSequence charSequence) {
        // Object values go to ToastUtils, while CharSequence and resource-id toasts go to
        // ToastHelper.
        ToastHelper.show(charSequence);
    }

    @Override
    public void setOnClickListener(int... iArr) {
        // Uses this activity as the listener, so clicks on these views reach onClick.
        setOnClickListener(this, iArr);
    }

    @Override
    public void toast(int i) {
        ToastHelper.show(i);
    }

    @Override
    public void setOnClickListener(View... viewArr) {
        setOnClickListener(this, viewArr);
    }
}
