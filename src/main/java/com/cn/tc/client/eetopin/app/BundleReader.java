/*
 * Every getter fetches getBundle() again on each call. The primitive getters fall back to their
 * default both when there is no Bundle and when the key is absent, while the object getters return
 * null in those cases. The one-argument primitive forms delegate with 0, 0f, 0d or false as the
 * default.
 */
package com.cn.tc.client.eetopin.app;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads the values a screen was started with from its Bundle (an activity's Intent extras, a
 * fragment's arguments); each getter gives the default when there is no Bundle.
 */
public interface BundleReader {

    Bundle getBundle();

    default int getInt(String key) {
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        // Bundle.getInt also returns the default when the key is mapped to a value of another
        // type.
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    default long getLong(String key) {
        return getLong(key, 0);
    }

    default long getLong(String key, long defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    default float getFloat(String key) {
        return getFloat(key, 0f);
    }

    default float getFloat(String key, float defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
    }

    default double getDouble(String key) {
        return getDouble(key, 0d);
    }

    default double getDouble(String key, double defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    default String getString(String key) {
        Bundle bundle = getBundle();
        // No default form exists for strings; the result is null both without a Bundle and without
        // the key.
        return bundle == null ? null : bundle.getString(key);
    }

    @SuppressWarnings("unchecked")
    default <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        // The cast to P is unchecked, so a wrong type shows up as a ClassCastException only where
        // the caller assigns the result.
        return bundle == null ? null : (P) bundle.getParcelable(key);
    }

    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String key) {
        Bundle bundle = getBundle();
        // Same as getParcelable: the type S is not checked here.
        return bundle == null ? null : (S) bundle.getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getIntegerArrayList(key);
    }
}
