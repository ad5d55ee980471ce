/*
 * Returns the id from the package's own UUID class, not java.util.UUID, unchanged.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

/**
 * 本机标识（同 UUID.getDeviceUUID）。
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static String getDeviceId(Context context) {
        return UUID.getDeviceUUID(context);
    }
}
