/*
 * Wraps two Notification.Builder setters from API 29, for the contextual-action flag and the
 * bubble metadata. Each one passes its argument straight to the builder.
 */
package compat;

import android.app.Notification;

/**
 * Notification.Builder setters of API 29.
 */
public final class BuilderApi29 {

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
