/*
 * Creates channel-bound builders and passes arguments unchanged to Notification.Builder setters
 * added in API level 26, doing nothing else.
 */
package compat;

import android.app.Notification;
import android.content.Context;

/**
 * Notification.Builder constructor and setters of API 26 (notification channels).
 */
public final class BuilderApi26 {

    /** A builder that posts to the given channel. */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        // From API 26, a notification posted to a channel that has not been created is not shown.
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder builder, int icon) {
        builder.setBadgeIconType(icon);
    }

    public static void setSettingsText(Notification.Builder builder, CharSequence text) {
        builder.setSettingsText(text);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    /**
     * The notification is cancelled after durationMs milliseconds if it is still showing.
     */
    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    /**
     * Takes one of the Notification.GROUP_ALERT_* constants, which decide whether the summary or
     * the children of a group make the sound.
     */
    public static void setGroupAlertBehavior(Notification.Builder builder, int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }
}
