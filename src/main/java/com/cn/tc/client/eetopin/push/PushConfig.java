/*
 * Reads values from the application's manifest meta-data, looked up by key.
 */
package com.cn.tc.client.eetopin.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送配置：从清单的 application meta-data 中读取（如 api_key）。
 */
public final class PushConfig {

    private PushConfig() {
    }

    /** 未配置时为 null */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives null. Any other value, numbers included,
            // comes back as text through String.valueOf.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
