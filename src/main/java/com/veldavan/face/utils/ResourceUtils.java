package com.veldavan.face.utils;

import android.content.Context;

import app.upload.StringLocalizer;

/**
 * Texts of the face pages, with the host's text for the key when configured.
 */
public final class ResourceUtils {
    public static String getStringResource(Context context, int resId, String key) {
        return StringLocalizer.getString(context, resId, key);
    }
}
