/*
 * Sends push notifications through the PushNotifier singleton, whose channel and style it shares.
 */
package com.cn.tc.client.eetopin.push;

import android.app.PendingIntent;
import android.content.Context;

/**
 * 推送消息的通知（与 {@link PushNotifier} 同一通知渠道）。
 */
public final class NotificationHelper {

    private static NotificationHelper instance;

    private final PushNotifier notifier;

    private NotificationHelper(Context context) {
        notifier = PushNotifier.getInstance(context);
    }

    /**
     * The first caller's context builds the instance, and later contexts are ignored. The method
     * is synchronized so that two threads cannot each build one.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Style set here also applies to the notifications PushNotifier shows directly, since both use
     * one notifier.
     */
    public void setNotificationStyle(int iconId, boolean sound, boolean vibrate) {
        notifier.setNotifyStyle(iconId, sound, vibrate);
    }

    /** 以 id 发出（同 id 覆盖上一条），点击打开 intent */
    public void showNotification(String ticker, String title, String content, int id, PendingIntent intent) {
        notifier.notify(id, ticker, title, content, intent);
    }
}
