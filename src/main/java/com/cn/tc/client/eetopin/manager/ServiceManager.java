/*
 * Lazily creates one process-wide instance holding the application context, which stop uses to ask
 * the system to stop TIMService.
 */
package com.cn.tc.client.eetopin.manager;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.chat.utils.TIMService;

/**
 * 管理首页启动的后台服务（即时通讯服务 {@link TIMService}），退出应用时停止它们。
 */
public final class ServiceManager {

    private static ServiceManager instance;

    private final Context context;

    private ServiceManager(Context context) {
        // The application context is kept so the static instance never holds the first caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    /** 停止即时通讯服务 */
    public void stop() {
        // stopService reports false when the service is not running; the result is ignored, so
        // repeated calls just do nothing.
        context.stopService(new Intent(context, TIMService.class));
    }
}
