/*
 * Another entry to the SharedPrefs store; every getInstance builds a new object rather than
 * reusing one.
 */
package com.cn.tc.client.eetopin.prefs;

import android.content.Context;

import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 同一键值文件的另一个入口（无文件名时为 "sharedpref"），读写与 {@link SharedPrefs} 相同。
 */
public class SharedPref extends SharedPrefs {

    public SharedPref(String name, Context context) {
        super(name, context);
    }

    public static SharedPref getInstance(String name, Context context) {
        return new SharedPref(name, context);
    }

    /**
     * With no name given, the file is SharedPrefs.DEFAULT_NAME.
     */
    public static SharedPref getInstance(Context context) {
        return new SharedPref(DEFAULT_NAME, context);
    }
}
