/*
 * Returns one device identifier per installation, cached in a static field and persisted in the
 * private "device_id" preferences so it stays the same across launches.
 */
package com.cn.tc.client.eetopin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * 本机标识（登录与推送的 clientId）：首次取用时由 ANDROID_ID 生成（取不到时随机），之后保存不变。
 */
public final class UUID {

    private static final String PREFS_NAME = "device_id";
    private static final String KEY = "device_uuid";

    private static String uuid;

    private UUID() {
    }

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceUUID(Context context) {
        // Being synchronized, the first call's read, generate and save happen once even when
        // threads race.
        if (uuid != null) {
            return uuid;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A name-based UUID from ANDROID_ID gives the same value again if the preferences are
            // cleared; an empty ID or the listed fixed value falls back to a random UUID.
            uuid = TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)
                    ? java.util.UUID.randomUUID().toString()
                    : java.util.UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            // commit writes synchronously, so the value is stored before it is returned.
            prefs.edit().putString(KEY, uuid).commit();
        }
        return uuid;
    }
}
