/*
 * Each method passes its argument unchanged to the same-named Notification.Builder setter added in
 * API level 20, and does nothing else.
 */
package compat;

import android.app.Notification;

/**
 * Notification.Builder setters of API 20, kept apart from the service that builds its notification.
 */
public final class BuilderApi20 {

    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String groupKey) {
        builder.setGroup(groupKey);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean isGroupSummary) {
        builder.setGroupSummary(isGroupSummary);
    }
}
