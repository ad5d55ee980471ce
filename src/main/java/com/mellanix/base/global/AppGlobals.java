/*
 * Gives code without a Context the Application, read from the static EETOPINApplication.instance
 * field.
 */
package com.mellanix.base.global;

import android.app.Application;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;

/**
 * 全局 Application（应用启动后可用）。
 */
public final class AppGlobals {

    private AppGlobals() {
    }

    public static Application getApplication() {
        return EETOPINApplication.instance;
    }
}
