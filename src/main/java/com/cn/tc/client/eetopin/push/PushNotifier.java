/*
 * Shows new-message notifications on one channel. setNotifyStyle stores the icon, sound and
 * vibration for later calls, showNotification builds the text and picks an id, and notify posts
 * the notification. Chat messages share one id, so each replaces the last; other messages take
 * increasing ids and stack up.
 */
package com.cn.tc.client.eetopin.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 新消息通知：图标、声音、震动由 setNotifyStyle 设定（来自通知设置），点击打开 intent。
 */
public final class PushNotifier {

    private static final String CHANNEL_ID = "message";
    /** 聊天消息共用一条通知，其它消息各自一条 */
    private static final int CHAT_NOTIFICATION_ID = 1;

    private static PushNotifier instance;

    private final Context context;
    private final NotificationManager manager;
    private int iconId;
    private boolean sound;
    private boolean vibrate;
    /**
     * Starts above CHAT_NOTIFICATION_ID, so other messages never take the chat slot; they get 100,
     * 101, 102 and so on.
     */
    private int nextId = 100;

    private PushNotifier(Context context) {
        // Uses the application context so that the singleton does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息提醒",
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static synchronized PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context);
        }
        return instance;
    }

    public void setNotifyStyle(int iconId, boolean sound, boolean vibrate) {
        this.iconId = iconId;
        this.sound = sound;
        this.vibrate = vibrate;
    }

    /** 标题 title，内容 "text：bodyText"（text 为空时只有 bodyText） */
    public void showNotification(String title, String text, String bodyText, PendingIntent intent, boolean isChat) {
        // For example, text "A" and bodyText "hi" give "A：hi", while null or empty text gives just
        // "hi". The same string also serves as the ticker.
        String content = text == null || text.isEmpty() ? bodyText : text + "：" + bodyText;
        notify(isChat ? CHAT_NOTIFICATION_ID : nextId++, content, title, content, intent);
    }

    void notify(int id, String ticker, String title, String content, PendingIntent intent) {
        if (manager == null) {
            return;
        }
        // The chosen defaults are combined with a bitwise OR. For example, sound alone gives
        // DEFAULT_SOUND, and both off give 0.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        // An icon of 0, as before setNotifyStyle is called, falls back to the system chat icon.
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId != 0 ? iconId : android.R.drawable.stat_notify_chat)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(defaults);
        manager.notify(id, builder.build());
    }
}
