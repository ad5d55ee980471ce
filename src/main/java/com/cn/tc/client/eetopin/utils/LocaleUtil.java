/*
 * Returns the country code of the first locale in the context's current resource configuration,
 * which is the user's top preference.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

/**
 * 当前语言环境。
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    /** 国家/地区代码，如 "CN" */
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
