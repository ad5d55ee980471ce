/*
 * Each method passes its arguments unchanged to the same-named Notification.Builder setter added
 * in API level 21, and does nothing else.
 */
package compat;

import android.app.Notification;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Notification.Builder setters of API 21.
 */
public final class BuilderApi21 {

    public static void setCategory(Notification.Builder builder, String category) {
        builder.setCategory(category);
    }

    public static void setColor(Notification.Builder builder, int argb) {
        builder.setColor(argb);
    }

    public static void setVisibility(Notification.Builder builder, int visibility) {
        // The value is one of the Notification.VISIBILITY_* constants and controls what shows on a
        // secure lock screen.
        builder.setVisibility(visibility);
    }

    public static void setPublicVersion(Notification.Builder builder, Notification publicVersion) {
        builder.setPublicVersion(publicVersion);
    }

    /**
     * This overload takes AudioAttributes instead of a stream type.
     */
    public static void setSound(Notification.Builder builder, Uri sound, AudioAttributes audioAttributes) {
        builder.setSound(sound, audioAttributes);
    }

    /** Adds a person by URI ("tel:", "mailto:", "name:" ...). */
    public static void addPerson(Notification.Builder builder, String uri) {
        builder.addPerson(uri);
    }
}
