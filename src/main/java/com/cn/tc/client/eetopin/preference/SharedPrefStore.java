/*
 * Opens the SharedPrefs key-value store under the given file name; open builds a new instance on
 * each call, with no caching.
 */
package com.cn.tc.client.eetopin.preference;

import android.content.Context;

import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 按文件名打开键值存储（同 {@link SharedPrefs}）。
 */
public class SharedPrefStore extends SharedPrefs {

    public SharedPrefStore(String name, Context context) {
        super(name, context);
    }

    public static SharedPrefStore open(String name, Context context) {
        return new SharedPrefStore(name, context);
    }
}
