package com.cn.tc.client.eetopin.sharedpref;

import android.content.Context;

import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 旧版键值接口（getSharePrefXxx / putSharePrefXxx），与 {@link SharedPrefs} 读写同一份文件。
 */
public class SharedPref {

    private final SharedPrefs store;

    private SharedPref(SharedPrefs store) {
        this.store = store;
    }

    public static SharedPref getInstance(String name, Context context) {
        return new SharedPref(SharedPrefs.getInstance(name, context));
    }

    public static SharedPref getInstance(Context context) {
        return new SharedPref(SharedPrefs.getInstance(context));
    }

    public String getSharePrefString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public void putSharePrefString(String key, String value) {
        store.putString(key, value);
    }

    public int getSharePrefInteger(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    public void putSharePrefInteger(String key, int value) {
        store.putInt(key, value);
    }

    public boolean getSharePrefBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public void putSharePrefBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public float getSharePrefFloat(String key, float defValue) {
        return store.getFloat(key, defValue);
    }

    public void putSharePrefFloat(String key, float value) {
        store.putFloat(key, value);
    }

    public long getSharePrefLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }

    public void putSharePrefLong(String key, long value) {
        store.putLong(key, value);
    }
}
