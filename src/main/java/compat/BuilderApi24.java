/*
 * Passes the text history to the API 24 Notification.Builder setter.
 */
package compat;

import android.app.Notification;

/**
 * Notification.Builder setters of API 24.
 */
public final class BuilderApi24 {

    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] text) {
        builder.setRemoteInputHistory(text);
    }
}
