/*
 * Fragment bound to CopyActivity whose setup hooks are empty and whose helper methods mostly
 * delegate. Keyboard calls go to KeyboardUtils, runnable posting goes to MainHandler and
 * MainThreadUtils with this fragment as the token, and click wiring goes to ClickListenerHelper.
 * Toasts go to ToastUtils or ToastHelper. The typed getters read from getBundle() and fall back to
 * null, zero, false or the caller's default when no Bundle is available.
 */
package com.cn.tc.client.eetopin.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.cn.tc.client.eetopin.app.AppFragment;
import com.cn.tc.client.eetopin.ui.activity.common.CopyActivity;

import app.resources.LayoutRes;

import com.cn.tc.client.eetopin.utils.ToastHelper;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import com.mellanix.base.utils.KeyboardUtils;

import action.ClickListenerHelper;

import ui.activity.MainHandler;
import ui.activity.MainThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class CopyFragment extends AppFragment<CopyActivity> {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    /**
     * No arguments Bundle is attached here, unlike fragments that pass data through setArguments.
     */
    public static CopyFragment newInstance() {
        return new CopyFragment();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.copy_fragment;
    }

    @Override public void showKeyboard(View v) {
        KeyboardUtils.showKeyboard(v);
    }
    @Override public void hideKeyboard(View v) {
        KeyboardUtils.hideKeyboard(v);
    }

    /**
     * Plain posts are sent through postDelayed with a zero delay, so they carry the same token as
     * delayed posts.
     */
    @Override public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }
    /**
     * Goes straight to MainHandler.HANDLER with this fragment as the token, while postDelayed goes
     * through MainThreadUtils.
     */
    @Override public boolean postAtTime(Runnable r, long uptimeMillis) {
        return MainHandler.HANDLER.postAtTime(r, this, uptimeMillis);
    }
    @Override public boolean postDelayed(Runnable r, long delayMillis) {
        return MainThreadUtils.postDelayed(this, r, delayMillis);
    }
    /**
     * Passes this fragment, the same object used as the token when posting, so every runnable
     * queued under that token is removed together.
     */
    @Override public void removeCallbacks() {
        MainThreadUtils.removeCallbacks(this);
    }
    /**
     * Removes one runnable only, with no token, so other callbacks posted by this fragment stay
     * queued.
     */
    @Override public void removeCallbacks(Runnable r) {
        MainThreadUtils.removeCallbacks(r);
    }

    @Override public void onClick(View v) {

    }

    /**
     * Both shorthand overloads register this fragment as the listener, so those clicks arrive in
     * the empty onClick above.
     */
    @Override public void setOnClickListener(int... ids) {
        setOnClickListener(this, ids);
    }

    @Override public void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    @Override public void setOnClickListener(View.OnClickListener l, View... views) {
        ClickListenerHelper.setOnClickListener(l, views);
    }

    /**
     * Unlike the View overload, this one also hands this fragment to ClickListenerHelper along
     * with the ids.
     */
    @Override public void setOnClickListener(View.OnClickListener l, int... ids) {
        ClickListenerHelper.setOnClickListener(this, l, ids);
    }

    /**
     * The cache flag is dropped, so cached and fresh responses both reach the one-argument
     * onHttpSuccess.
     */
    @Override public void onHttpSuccess(Object data, boolean cache) {
        onHttpSuccess(data);
    }

    @Override public void toast(int id) {
        ToastUtils.show(id);
    }

    @Override public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * Arbitrary objects go to ToastHelper, while resource ids and text go to ToastUtils.
     */
    @Override public void toast(Object object) {
        ToastHelper.show(object);
    }

    /**
     * The one-argument primitive getters forward a zero default, so with no Bundle getInt("x")
     * returns 0 and getBoolean("x") returns false.
     */
    @Override public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override public double getDouble(String key) {
        return getDouble(key, 0d);
    }

    @Override public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    @Override public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override public long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The object getters return null both when there is no Bundle and when the Bundle has no entry
     * for the key.
     */
    @Override public ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle b = getBundle();
        return b == null ? null : b.getIntegerArrayList(key);
    }

    @Override public ArrayList<String> getStringArrayList(String key) {
        Bundle b = getBundle();
        return b == null ? null : b.getStringArrayList(key);
    }

    @Override public String getString(String key) {
        Bundle b = getBundle();
        return b == null ? null : b.getString(key);
    }

    @Override public Parcelable getParcelable(String key) {
        Bundle b = getBundle();
        return b == null ? null : b.getParcelable(key);
    }

    @Override public Serializable getSerializable(String key) {
        Bundle b = getBundle();
        return b == null ? null : b.getSerializable(key);
    }

    /**
     * The defaulted getters return defaultValue in two cases: when getBundle() is null, and when
     * Bundle itself finds no matching key. For example, getLong("k", 5) with no Bundle returns 5.
     */
    @Override public boolean getBoolean(String key, boolean defaultValue) {
        Bundle b = getBundle();
        return b == null ? defaultValue : b.getBoolean(key, defaultValue);
    }

    @Override public double getDouble(String key, double defaultValue) {
        Bundle b = getBundle();
        return b == null ? defaultValue : b.getDouble(key, defaultValue);
    }

    @Override public float getFloat(String key, float defaultValue) {
        Bundle b = getBundle();
        return b == null ? defaultValue : b.getFloat(key, defaultValue);
    }

    @Override public int getInt(String key, int defaultValue) {
        Bundle b = getBundle();
        return b == null ? defaultValue : b.getInt(key, defaultValue);
    }

    @Override public long getLong(String key, long defaultValue) {
        Bundle b = getBundle();
        return b == null ? defaultValue : b.getLong(key, defaultValue);
    }
}
