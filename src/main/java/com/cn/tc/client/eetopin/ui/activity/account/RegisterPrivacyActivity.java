/*
 * Shows the registration privacy screen from its own layout and wraps the lifecycle callbacks in
 * launch and page tracing calls. Most other members forward to shared helpers. Title-bar text and
 * resource setters go through AesCmacParameterParser. Drawable and CharSequence title-bar
 * accessors fall back to null or do nothing when acquireTitleBar() finds no bar. Runnables are
 * posted with this activity as the token, and extras are read from getBundle() with defaults when
 * it is null. Screens outside this class open it through start(Context).
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import app.resources.LayoutRes;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;

import com.mellanix.base.utils.KeyboardUtils;
import action.ActivityUtils;
import action.ClickListenerHelper;

public final class RegisterPrivacyActivity extends AppActivity {

    /**
     * Opens this screen from any Context. A non-Activity context such as an Application or Service
     * has no task to join, and Android refuses to start an activity from it unless
     * FLAG_ACTIVITY_NEW_TASK is set. The flag is therefore added only in that case, and callers
     * that are activities keep the normal back stack.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterPrivacyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public TitleBar findTitleBar(View rootView) {
        return AesCmacParameterParser.findTitleBar(this, rootView);
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.unlockOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.findActivity(this);
    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    /**
     * Returns null instead of throwing when the layout has no title bar. getRightIcon and the
     * Drawable and CharSequence setters use the same null guard, so they are harmless to call on a
     * screen without a bar.
     */
    @Override
    public Drawable getLeftIcon() {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return null;
        }
        return titleBar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return AesCmacParameterParser.getLeftText(this);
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
        return AesCmacParameterParser.getRightText(this);
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isOrientationFixable(this, activity);
    }

    @SuppressLint({"PrivateApi"})
    @Override
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isActivityTranslucent(activity);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    /**
     * Routing through postDelayed with a zero delay keeps every immediate post on the same path as
     * delayed ones. Those posts therefore carry the same token and are cleared by the same removal
     * call.
     */
    @Override
    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    /**
     * uptimeMillis is on the SystemClock.uptimeMillis() clock, not wall time. Passing this as the
     * token groups the runnable with this activity's other posts.
     */
    @Override
    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return MainHandler.MAIN_HANDLER.postAtTime(r, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        return MainThreadUtils.postDelayed(this, r, delayMillis);
    }

    /**
     * The no-argument form removes by token. It drops every pending runnable and message posted
     * with this activity as the token, not just one.
     */
    @Override
    public void removeCallbacks() {
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        MainThreadUtils.removeCallbacks(r);
    }

    @Override
    public void setLeftIcon(int id) {
        AesCmacParameterParser.setLeftIcon(this, id);
    }

    @Override
    public void setLeftIcon(Drawable icon) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftIcon(icon);
    }

    @Override
    public void setLeftTitle(int id) {
        AesCmacParameterParser.setLeftText(this, id);
    }

    @Override
    public void setLeftTitle(CharSequence title) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setLeftTitle(title);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        ClickListenerHelper.setOnClickListenerByIds(this, listener, ids);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.setOnClickListenerOnViews(listener, views);
    }

    /**
     * These overloads pass the activity itself as the listener. Clicks on the given ids or views
     * therefore arrive in onClick below.
     */
    @Override
    public void setOnClickListener(int... ids) {
        setOnClickListener(this, ids);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override
    public void setRightIcon(int id) {
        AesCmacParameterParser.setRightIcon(this, id);
    }

    @Override
    public void setRightIcon(Drawable icon) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightIcon(icon);
    }

    @Override
    public void setRightTitle(int id) {
        AesCmacParameterParser.setRightText(this, id);
    }

    @Override
    public void setRightTitle(CharSequence title) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightTitle(title);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    /**
     * The single-argument numeric getters delegate with a default of false or 0. For example,
     * getInt("k") returns 0 both when getBundle() is null and when the bundle lacks "k".
     */
    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * A null bundle short-circuits to defaultValue. Otherwise Bundle.getBoolean applies the same
     * default when the key is missing or holds another type.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0);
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
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    /**
     * The object-valued getters here and below have no default parameter. They return null both
     * for a missing bundle and for a missing key, so a caller cannot tell the two cases apart.
     */
    @Override
    public ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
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
    public Serializable getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    @Override
    public ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        ActivityUtils.startActivity(this, clazz);
    }

    /**
     * Three overloads forward to ToastUtils. An arbitrary object goes to show, text to showText,
     * and a string resource id to showTextRes.
     */
    @Override
    public void toast(Object object) {
        ToastUtils.show(object);
    }

    @Override
    public void toast(CharSequence text) {
        com.cn.tc.client.eetopin.utils.ToastUtils.showText(text);
    }

    @Override
    public void toast(int id) {
        com.cn.tc.client.eetopin.utils.ToastUtils.showTextRes(id);
    }

    /**
     * The base class inflates this layout. initData and initView add nothing beyond it.
     */
    @Override
    public int getLayoutId() {
        return LayoutRes.activity_register_privacy;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * The launch trace is recorded before the superclass restart work runs.
     */
    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * The launch trace comes first. The page begin/end pair brackets only super.onStart(), so the
     * measured span covers the superclass work alone. Moving the end call before super would
     * record an empty interval.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Unlike the other callbacks, the launch trace runs after the page span closes and passes
     * false instead of true. The page bracket still surrounds super.onResume() alone.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    /**
     * Only the page bracket is recorded on pause; no launch trace is sent here.
     */
    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Stop records only the launch trace, before the superclass runs.
     */
    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * The launch trace is sent before the page begin. The begin/end pair wraps super.onCreate,
     * which is where the base class uses getLayoutId and calls the init hooks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The flag is dropped, and the call forwards to the one-argument onHttpSuccess. Both variants
     * therefore end in the same handler.
     */
    @Override
    public void onHttpSuccess(Object result, boolean flag) {
        onHttpSuccess(result);
    }
}
