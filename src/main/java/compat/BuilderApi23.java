/*
 * Passes an Icon to the API 23 large-icon setter of Notification.Builder.
 */
package compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

/**
 * Notification.Builder setters of API 23.
 */
public final class BuilderApi23 {

    public static void setLargeIcon(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }
}
