/*
 * Lazily created singleton that keeps the application context; init copies the stored int under
 * "isOpenIM" from SharedPrefs into the global Configuration.IM_IS_OPEN, using 0 when nothing is
 * stored.
 */
package com.cn.tc.client.eetopin.app;

import android.content.Context;

import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.base.utils.Configuration;

/**
 * 启动时恢复上次登录留下的服务设置（IM 通道 isOpenIM），使在首页之前启动的服务也能取到。
 */
public final class AppServices {

    private static AppServices instance;

    private final Context context;

    private AppServices(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppServices getInstance(Context context) {
        if (instance == null) {
            instance = new AppServices(context);
        }
        return instance;
    }

    public void init() {
        Configuration.IM_IS_OPEN = SharedPrefs.getInstance(context).getInt("isOpenIM", 0);
    }
}
