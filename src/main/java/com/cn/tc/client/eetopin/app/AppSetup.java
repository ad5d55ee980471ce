/*
 * Static startup entry that hands off to the manager package's AppSetup singleton and calls its
 * initialize.
 */
package com.cn.tc.client.eetopin.app;

import android.content.Context;

/**
 * 启动时的设置：准备工作目录。
 */
public final class AppSetup {

    private AppSetup() {
    }

    public static void init(Context context) {
        com.cn.tc.client.eetopin.manager.AppSetup.getInstance(context).initialize();
    }
}
