/*
 * Forwards to the app's SharedPrefs, so base-package callers read and write the same stored values
 * as the rest of the app.
 */
package com.mellanix.base.utils;

import android.content.Context;

import com.cn.tc.client.eetopin.storage.SharedPrefs;

/**
 * 默认键值文件（与 SharedPrefs.getInstance(ctx) 相同）。
 */
public final class SP {

    private SP() {
    }

    public static SharedPrefs getInstance(Context context) {
        return SharedPrefs.getInstance(context);
    }
}
