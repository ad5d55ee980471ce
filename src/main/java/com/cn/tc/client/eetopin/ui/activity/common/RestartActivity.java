/*
 * Serves as a short-lived screen shown after a crash: its view setup shows a long toast with the
 * crash hint, and its data setup launches SplashActivity and finishes itself, so the app starts
 * over from the splash screen. Many of the remaining overrides forward to shared helpers for
 * bundle extras, the title bar, click binding, the keyboard, toasts, orientation and main-thread
 * posting. Extras are read through getBundle and the bar through acquireTitleBar. Each lifecycle
 * override wraps its superclass call in page-tracing calls.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import action.TitleBarHelper;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import app.resources.StringResources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.cn.tc.client.eetopin.utils.ToastUtils;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.ui.activity.SplashActivity;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;

import java.io.Serializable;
import java.util.ArrayList;

import com.mellanix.base.utils.KeyboardUtils;
import action.ActivityUtils;
import action.ClickListenerHelper;

import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

public final class RestartActivity
        extends AppActivity {

    /**
     * Opens SplashActivity from any context. Unlike start, which opens this restart screen, it
     * goes straight to the splash screen.
     */
    public static void restart(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application context. An Activity caller skips the flag, and the
        // splash joins that caller's existing task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens this restart screen rather than the splash. The same new-task rule applies to callers
     * that are not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RestartActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // A layout id of 0 names no layout resource, so the toast from initView is the screen's
        // only visible output.
        return 0;
    }

    @Override
    public void initView() {
        // The toast is LENGTH_LONG and is not tied to this activity's window, so it can stay
        // visible after finish() runs in initData.
        Toast.makeText(this, StringResources.common_crash_hint, Toast.LENGTH_LONG).show();
    }

    @Override
    public void initData() {
        // Called with this activity as the context, so restart adds no new-task flag.
        restart(this);
        // Finishing right after the launch removes this screen from the back stack, so pressing
        // back on the splash does not return here.
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onHttpSuccess(Object data, boolean prompt) {
        // Drops the prompt flag and hands the data to the single-argument overload.
        onHttpSuccess(data);
    }

    @Override
    public int getInt(String key) {
        // Each one-argument primitive getter passes its type's zero value (0, 0L, 0.0F, 0.0 or
        // false) as the default. For example, with no extras, getInt("page") gives 0.
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // getBundle can yield null when no extras are available. The two-argument getters then
        // return the caller's default without touching a bundle.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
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
    public float getFloat(String key) {
        return getFloat(key, 0.0F);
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
    public double getDouble(String key) {
        return getDouble(key, 0.0);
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
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        // The object getters have no default parameter, so they return null both when the bundle
        // is missing and when the key is absent.
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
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
    public Parcelable getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(key);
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
    public ArrayList getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }

    @Override
    public TitleBar findTitleBar(View layout) {
        return TitleBarHelper.findTitleBar(this, layout);
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftText(this);
    }

    @Override
    public Drawable getLeftIcon() {
        // Getters and setters that work on the bar directly go through acquireTitleBar and return
        // null, or do nothing, when no bar is found. The id- and text-based ones leave that
        // handling to TitleBarHelper.
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return null;
        }
        return titleBar.getLeftIcon();
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarHelper.setLeftText(this, id);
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

    /**
     * Left empty, so taps on the title do nothing on this screen.
     */
    @Override
    public void onTitleClick(TitleBar titleBar) {

    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarHelper.getRightText(this);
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
    public void setRightTitle(CharSequence text) {
        TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) {
            return;
        }
        titleBar.setRightTitle(text);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarHelper.setRightText(this, id);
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
    public void onRightClick(TitleBar titleBar) {

    }

    @Override
    public View getImmersionBottomView() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        ActivityUtils.startActivity(this, clazz);
    }

    @Override
    public boolean isAllowOrientation(Activity activity) {
        return OrientationUtils.isOrientationFixable(this, activity);
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.unlockOrientation(activity);
    }

    @SuppressLint("PrivateApi")
    @Override
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isActivityTranslucent(activity);
    }

    @Override
    public void setOnClickListener(@IdRes int... ids) {
        // Registers this activity as the listener. Because onClick is empty, views bound this way
        // react to no clicks here.
        setOnClickListener(this, ids);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        ClickListenerHelper.bindClickListener(this, listener, ids);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        // Unlike the id-based overload above, this one passes only the listener and views to the
        // helper, not this activity.
        ClickListenerHelper.bindClickListener(listener, views);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    @Override
    public void toast(Object object) {
        ToastHelper.show(object);
    }

    @Override
    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 埋点
        LaunchManager.onTracePage(this,"page_onCreate",true);
        // Tracing begin runs before the superclass call and end runs after it, so the traced span
        // covers the base class's onCreate work.
        PageManger.onTracePageBegin(this,"onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate", true);
    }

    @Override
    public void onPause() {
        // 埋点
        PageManger.onTracePageBegin(this,"onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause", true);
    }

    @Override
    public void onStop() {
        // 埋点
        LaunchManager.onTracePage(this,"page_onStop",true);
        // onStop and onRestart record only a single LaunchManager mark before the superclass call,
        // with no PageManger span around it.
        super.onStop();
    }

    @Override
    public void onStart() {
        // 埋点
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart", true);
    }

    @Override
    public void onRestart() {
        // 埋点
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        // 埋点
        PageManger.onTracePageBegin(this,"onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume", true);
        // This LaunchManager call comes after the superclass resume and is the only tracing call
        // here that passes false. All the others pass true.
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    public boolean post(Runnable r) {
        // Implemented as a zero delay through postDelayed, so immediate work goes through the same
        // helper and is passed this activity just like delayed work.
        return postDelayed(r, 0);
    }

    @Override
    public boolean postAtTime(Runnable r, long delayMillis) {
        // Passes this activity as the token argument, the same object that removeCallbacks() hands
        // to removeAllCallbacks. The long value is passed on unchanged as the time argument.
        return MainHandler.MAIN_HANDLER.postAtTime(r, this, delayMillis);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        return MainThreadUtils.postDelayed(this, r, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        // Removes by this activity rather than by runnable, so every callback posted with this
        // activity as its key is covered by one call.
        MainThreadUtils.removeAllCallbacks(this);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        // Unlike the no-argument form, this passes only the runnable, not this activity.
        MainThreadUtils.removeCallbacks(r);
    }

}
