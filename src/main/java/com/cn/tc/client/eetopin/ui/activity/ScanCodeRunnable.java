/*
 * Holds a target, two values and a mode. On run() it either sets up the scan camera with a preview
 * size or logs a key and value for an HTTP request.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.hardware.Camera;

import config.HttpConfig;
import config.HttpLog;
import logging.LogStrategy;
import app.request.BaseRequest;

// Runs one of several deferred tasks, chosen by mode.
public final class ScanCodeRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;

    public ScanCodeRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override
    public final void run() {
        // Only mode 0 sets up the camera. Every other mode treats target as the request and first
        // and second as strings.
        switch (this.mode) {
            case 0:
                ScanCodeActivity.setupCamera((ScanCodeActivity) this.target, (Camera) this.first, (Camera.Size) this.second);
                return;
            default:
                BaseRequest request = (BaseRequest) this.target;
                String key = (String) this.first;
                String value = (String) this.second;
                LogStrategy logStrategy = HttpConfig.getInstance().logStrategy;
                String tag = HttpLog.getLogTag(request);
                logStrategy.getClass();
                LogStrategy.print(tag, key + " = " + value);
                return;
        }
    }
}
