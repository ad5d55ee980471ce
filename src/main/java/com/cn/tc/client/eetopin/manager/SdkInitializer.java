/*
 * Runs UMConfigure.init behind a static flag, so repeated calls from the application and the
 * launch screen set up the SDK at most once per process.
 */
package com.cn.tc.client.eetopin.manager;

import android.app.Application;

import com.mellanix.base.utils.Configuration;
import com.umeng.commonsdk.UMConfigure;

/**
 * 第三方统计 SDK 的初始化，只在用户同意隐私政策后进行：已同意时由 AppApplication 调 init，
 * 首次同意时由启动页调 init2。只初始化一次。
 */
public final class SdkInitializer {

    private static boolean initialized;

    private SdkInitializer() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        UMConfigure.init(application, Configuration.UMENG_APPKEY, "AndroidMarket", UMConfigure.DEVICE_TYPE_PHONE, "");
        // The flag is set only after init returns, so if UMConfigure.init throws, the flag stays
        // false and a later call tries again.
        initialized = true;
    }

    /** 启动页在同意隐私政策后调用 */
    public static void init2(Application application) {
        init(application);
    }
}
