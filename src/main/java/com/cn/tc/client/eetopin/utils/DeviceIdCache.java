/*
 * Holds two process-wide device ID caches: cachedDeviceId, which the fallback path of
 * DeviceIdUtils fills, and a singleton whose id DeviceIdUtils.getDeviceId computes once under the
 * class lock and then returns unchanged.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

public final class DeviceIdCache {

    public static volatile String cachedDeviceId;

    public static DeviceIdCache instance;

    /** ID 值 */
    public String id;

    /**
     * 获取缓存的设备ID
     */
    public static final synchronized String getDeviceId(Context context) {
        if (instance == null) {
            String deviceId = DeviceIdUtils.getDeviceId(context);
            DeviceIdCache cache = new DeviceIdCache();
            cache.id = deviceId;
            instance = cache;
        }
        return instance.id;
    }

    @Override
    public final String toString() {
        return id;
    }
}
