/*
 * Produces a device identifier by trying three sources in order. The first is the Android ID,
 * unless it is empty or one of two rejected constants. The second is a shortened MD5 hash of
 * identity.GuidProvider.guid, unless that is empty or the all-zero UUID. The last is a random
 * 32-character hex ID kept in shared preferences. An exception in either of the first two steps
 * falls through to the next step.
 */
package com.cn.tc.client.eetopin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public final class DeviceIdUtils {

    public static final int FLAG;

    static {
        FLAG = 0;
        Uri.parse("content://telephony/carriers/preferapn");
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {

            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );


            if (!TextUtils.isEmpty(androidId) &&
                    !"9774d56d682e549c".equals(androidId) &&
                    !"0000000000000000".equals(androidId)) {
                return androidId;
            }
        } catch (Exception e) {

        }


        try {
            String xbGuid = identity.GuidProvider.guid;

            if (xbGuid != null && !xbGuid.isEmpty()
                    && !"00000000-0000-0000-0000-000000000000".equals(xbGuid)) {

                return md5Short(xbGuid);
            }
        } catch (Exception e) {

        }


        // Fall back to a random ID kept in preferences and cached for the process
        String deviceId;
        // Double-checked locking on the volatile field: the unlocked read serves later calls
        // cheaply, and the second check under the lock stops two threads from each creating an ID.
        if (DeviceIdCache.cachedDeviceId != null) {
            deviceId = DeviceIdCache.cachedDeviceId;
        } else {
            synchronized (DeviceIdCache.class) {
                if (DeviceIdCache.cachedDeviceId != null) {
                    deviceId = DeviceIdCache.cachedDeviceId;
                } else {
                    try {
                        SharedPreferences prefs = context.getApplicationContext()
                                .getSharedPreferences("device_id_store", Context.MODE_PRIVATE);
                        String storedId = prefs.getString("fallback_device_id", null);
                        if (storedId == null || storedId.isEmpty()) {
                            storedId = UUID.randomUUID().toString().replace("-", "");
                            // commit writes synchronously, so the ID is on disk before it is
                            // returned and later processes read the same value.
                            prefs.edit().putString("fallback_device_id", storedId).commit();
                        }
                        DeviceIdCache.cachedDeviceId = storedId;
                    } catch (Exception e) {
                        // If preferences fail, the random ID lives only in memory, so a new
                        // process gets a different one.
                        DeviceIdCache.cachedDeviceId = UUID.randomUUID().toString().replace("-", "");
                    }
                    deviceId = DeviceIdCache.cachedDeviceId;
                }
            }
        }
        return deviceId;
    }

    public static String md5Short(String input) {
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(input.getBytes());

            byte[] bytes = md.digest();

            StringBuilder sb = new StringBuilder();

            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }

            // The digest is 16 bytes, or 32 hex digits; characters 8 to 23 are kept, which is the
            // middle 16. Any failure returns an empty string.
            return sb.substring(8, 24);
        } catch (Exception e) {
            return "";
        }
    }

}
