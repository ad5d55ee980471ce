/*
 * Gives the SharedPrefs key-value store under a file name; getInstance builds a new instance on
 * each call rather than caching one.
 */
package com.cn.tc.client.eetopin.prefs;

import android.content.Context;

import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 按文件名取键值存储（同 {@link SharedPrefs}）。
 */
public class SharedPrefUtils extends SharedPrefs {

    public SharedPrefUtils(String name, Context context) {
        super(name, context);
    }

    public static SharedPrefUtils getInstance(String name, Context context) {
        return new SharedPrefUtils(name, context);
    }
}
