/*
 * Thin wrapper around the SecurePrefs cached for a file name. Reads go through its preferences
 * field, and writes go through SecurePrefs.putString, which commits at once.
 */
package com.cn.tc.client.eetopin.manager;

import android.content.Context;

import storage.SecurePreferences;

/**
 * 账户设置页读写的安全存储（即 {@link SecurePrefs} 的同名文件）。
 */
public final class PrefManager {

    private final SecurePrefs securePrefs;
    /** 读取用 */
    public final SecurePreferences preferences;

    private PrefManager(SecurePrefs securePrefs) {
        this.securePrefs = securePrefs;
        this.preferences = securePrefs.preferences;
    }

    public static PrefManager getInstance(Context context, String name) {
        // Each call makes a new wrapper, but SecurePrefs caches by name, so wrappers for the same
        // name share one file and one editor.
        return new PrefManager(SecurePrefs.getInstance(context, name));
    }

    public void putString(String key, String value) {
        securePrefs.putString(key, value);
    }
}
