/*
 * Screen that shows a single text view from its layout and otherwise hands nearly every call to
 * shared helpers. The typed getters read from getBundle() and fall back to a default or null when
 * no bundle exists. Title-bar reads and writes go through acquireTitleBar() or
 * AesCmacParameterParser, and quietly do nothing when there is no bar. Main-thread posting uses
 * this activity as the token, and the lifecycle callbacks wrap each super call in begin and end
 * trace calls.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.crypto.serialization.AesCmacParameterParser;
import com.cn.tc.client.eetopin.utils.ToastUtils;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.bar.TitleBar;
import com.umeng.pagesdk.PageManger;
import action.ActivityUtils;
import action.ClickListenerHelper;
import com.mellanix.base.utils.KeyboardUtils;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import com.cn.tc.client.eetopin.utils.ToastHelper;
import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;
import ui.activity.OrientationUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class BeianActivity extends AppActivity{

    /**
     * Set in initView from the layout inflated for getLayoutId(), so it is null until initView has
     * run.
     */
    private AppCompatTextView mBeianText;


    public static void start(Context context) {
        // Usage: BeianActivity.start(getApplicationContext()). A non-Activity context has no task
        // to join, and the platform refuses to start an activity from one unless
        // FLAG_ACTIVITY_NEW_TASK is set. An Activity context gets no flag and the screen joins the
        // caller's task.
        final Intent intent = new Intent(context, BeianActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public TitleBar findTitleBar(View view) {
        return AesCmacParameterParser.findTitleBar(this, view);
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public void fixScreenOrientation(Activity activity) {
        // Despite the method name, this releases any orientation lock on the given activity
        // through OrientationUtils instead of setting one.
        OrientationUtils.unlockOrientation(activity);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(this);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        final Bundle bundle = getBundle();
        // Two cases: with no bundle, getBoolean("x", true) returns true. With a bundle that lacks
        // "x", Bundle.getBoolean also returns the default true. Only a stored value replaces it.
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        // The one-argument numeric getters all pass zero of their type as the default, so a
        // missing key and a stored zero look the same to callers.
        return getDouble(key, 0D);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        final Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0F);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        final Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
    }

    @Override
    public View getImmersionBottomView() {
        // Returns null, meaning this screen names no bottom view for immersion handling.
        return null;
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        final Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    @Override
    public ArrayList getIntegerArrayList(String key) {
        final Bundle bundle = getBundle();
        // The object getters have no default overload and return null both when the bundle is
        // absent and when the key is missing.
        return bundle == null ? null : bundle.getIntegerArrayList(key);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.beian_activity;
    }

    @Override
    public Drawable getLeftIcon() {
        final TitleBar titleBar = acquireTitleBar();
        // Returns null instead of throwing when the screen has no title bar, so callers must check
        // the result.
        return titleBar == null ? null : titleBar.getLeftIcon();
    }

    @Override
    public CharSequence getLeftTitle() {
        return AesCmacParameterParser.getLeftText(this);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        final Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    @Override
    public Parcelable getParcelable(String key) {
        final Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelable(key);
    }

    @Override
    public Drawable getRightIcon() {
        final TitleBar titleBar = acquireTitleBar();
        return titleBar == null ? null : titleBar.getRightIcon();
    }

    @Override
    public CharSequence getRightTitle() {
        return AesCmacParameterParser.getRightText(this);
    }

    @Override
    public Serializable getSerializable(String key) {
        final Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getSerializable(key);
    }

    @Override
    public String getString(String key) {
        final Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(key);
    }

    @Override
    public ArrayList getStringArrayList(String key) {
        final Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(key);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    /**
     * Nothing to load. The screen's content comes entirely from its layout.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mBeianText = findViewById(ResourceIds.tv_beian);
    }


    @Override
    public boolean isAllowOrientation(Activity activity) {
        // Whether orientation may be fixed is decided by OrientationUtils from this activity and
        // the given one.
        return OrientationUtils.isOrientationFixable(this, activity);
    }

    @SuppressLint("PrivateApi")
    @Override
    public boolean isTranslucentOrFloating(Activity activity) {
        return OrientationUtils.isActivityTranslucent(activity);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch trace comes first, then page begin before super.onCreate and page end after
        // it, so the traced span covers only the base class's onCreate work.
        LaunchManager.onTracePage(this, "page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    public void onHttpSuccess(Object result, boolean fromCache) {
        // The fromCache flag is dropped, so cached and network results reach the same one-argument
        // handler.
        this.onHttpSuccess(result);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    public void onRestart(){
        LaunchManager.onTracePage(this, "page_onReStart",true);
        super.onRestart();
    }


    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        // Unlike the other lifecycle traces, this launch trace runs after super and its end call,
        // and passes false instead of true.
        LaunchManager.onTracePage(this, "page_onResume",false);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {

    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }



    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true);
        super.onStop();
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {

    }

    @Override
    public boolean post(Runnable runnable) {
        // value is read but not used
        int defaultToken = MainThreadUtils.DEFAULT_TOKEN;
        // A zero delay routes through postDelayed, so post and postDelayed share one posting path
        // and one token.
        return postDelayed(runnable, 0L);
    }

    @Override
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // value is read but not used
        int defaultToken = MainThreadUtils.DEFAULT_TOKEN;
        // Tags the runnable with this activity as its token on the main handler, so it can be
        // removed by token later.
        return MainHandler.MAIN_HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Passes this activity as the owner of the posted runnable.
        return MainThreadUtils.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public void removeCallbacks() {
        // Removes the callbacks and messages that MainThreadUtils holds under this activity as the
        // token.
        MainThreadUtils.removeCallbacksAndMessages(this);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        // Only the runnable is passed, with no activity token, so removal is not limited to this
        // screen's posts.
        MainThreadUtils.removeCallbacks(runnable);
    }

    @Override
    public void setLeftIcon(int resId) {
        AesCmacParameterParser.setLeftIcon(this, resId);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        final TitleBar titleBar = acquireTitleBar();
        // With no title bar, the Drawable and CharSequence setters return without error, so the
        // change is silently lost.
        if (titleBar == null) return;
        titleBar.setLeftIcon(drawable);
    }

    @Override
    public void setLeftTitle(int resId) {
        AesCmacParameterParser.setLeftText(this, resId);
    }

    @Override
    public void setLeftTitle(CharSequence text) {
        final TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) return;
        titleBar.setLeftTitle(text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        // Resolves each id within this activity and attaches the listener. The View overload below
        // skips the lookup and attaches to the views directly.
        ClickListenerHelper.setOnClickListenerByIds(this, listener, ids);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, View... views) {
        ClickListenerHelper.setOnClickListenerToViews(listener, views);
    }


    @Override
    public void setRightIcon(int resId) {
        AesCmacParameterParser.setRightIcon(this, resId);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        final TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) return;
        titleBar.setRightIcon(drawable);
    }

    @Override
    public void setRightTitle(int resId) {
        AesCmacParameterParser.setRightText(this, resId);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        final TitleBar titleBar = acquireTitleBar();
        if (titleBar == null) return;
        titleBar.setRightTitle(text);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    @Override
    public void startActivity(Class<? extends Activity> activity) {
        ActivityUtils.startActivity(this, activity);
    }

    @Override
    public void toast(Object object) {
        // Any object goes to ToastUtils.showObject, while the CharSequence and resource-id
        // overloads go to ToastHelper instead.
        ToastUtils.showObject(object);
    }

    @Override
    public void toast(CharSequence text) {
        ToastHelper.showText(text);
    }

    @Override
    public void setOnClickListener(int... ids) {
        // Makes this activity the listener, so the ids' clicks arrive at the empty onClick above.
        setOnClickListener(this, ids);
    }

    @Override
    public void toast(int id) {
        ToastHelper.showResource(id);
    }

    @Override
    public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }
}
