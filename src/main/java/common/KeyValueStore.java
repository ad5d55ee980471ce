/*
 * Reads and writes strings in a private preferences file named "face_sdk_store", using the context
 * held by SdkContext. Without a context, reads return the default and writes are dropped.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkContext;

/**
 * Small string settings of the face SDK kept across sessions (in its own preferences file).
 */
public final class KeyValueStore {
    private static SharedPreferences prefs() {
        Context context = SdkContext.getInstance().getContext();
        return context != null ? context.getSharedPreferences("face_sdk_store", Context.MODE_PRIVATE) : null;
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, defValue) : defValue;
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() updates the in-memory values at once and writes them to disk in the
            // background.
            prefs.edit().putString(key, value).apply();
        }
    }
}
