/*
 * Posts app notifications through the system NotificationManager. On Android O and later the
 * constructor first registers a single channel and every builder targets that channel's id; older
 * versions set a default priority instead. Plain messages take their sound and vibration from two
 * bits of a shared application field, while progress messages show either a 0–100 bar or a
 * finished state. getInstance keeps one shared instance, and the manager is fetched on first use
 * and then cached. Messages sent without an id reuse id 1 and progress messages reuse id 0, so
 * each new post replaces the previous one of its kind.
 */
package com.cn.tc.client.eetopin.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;

public class NotificationUtils extends ContextWrapper {
    /**
     * The single shared instance; it wraps the context from the first getInstance call, and
     * contexts passed later are ignored.
     */
    private static NotificationUtils mNotificationUtils;

    private NotificationManager mManager;
    private final String CHANNEL_ID = "IM";
    private final String CHANNEL_NAME = "消息通知";
    private final String CHANNEL_DESCRIPTION = "this is default channel!";
    private final long[] vibrate = new long[]{0, 500, 1000, 1500};

    public NotificationUtils(Context context) {
        super(context);

        // The channel must exist before anything is posted to CHANNEL_ID on O and later, so it is
        // registered as soon as the object is built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * 创建通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        //是否绕过免打扰模式
        notificationChannel.canBypassDnd();
        //设置通知出现时的闪光（如果 android 设备支持的话）
        notificationChannel.enableLights(true);
        //锁屏时不显示通知
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //设置闪光颜色
        notificationChannel.setLightColor(Color.RED);
        //桌面launcher消息角标
        notificationChannel.canShowBadge();
        //是否允许震动
        notificationChannel.enableVibration(true);
        //获取通知声音属性
        notificationChannel.getAudioAttributes();
        //获取通知渠道组
        notificationChannel.getGroup();
        //设置可绕过  请勿打扰模式
        notificationChannel.setBypassDnd(true);
        //设置震动
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
        //是否显示闪光
        notificationChannel.shouldShowLights();

        getManager().createNotificationChannel(notificationChannel);
    }

    /**
     * Builds the instance on the first call only; every later call returns that same object
     * whatever context it is given.
     */
    public static NotificationUtils getInstance(Context context) {
        if (mNotificationUtils == null) {
            mNotificationUtils = new NotificationUtils(context);
        }
        return mNotificationUtils;
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    private NotificationCompat.Builder getNotification(String title, String content,
                                                       String ticker, PendingIntent intent) {

        NotificationCompat.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(intent);
        builder.setSmallIcon(R.drawable.icon_small);
        builder.setAutoCancel(true);
        builder.setTicker(ticker);
        // 根据设置位决定是否启用声音(第1位)和震动(第2位)
        int mSet_cfg = EETOPINApplication.retryCount;
        boolean mEnable_Sound = (mSet_cfg & 1) != 0;
        boolean mEnable_Vib = (mSet_cfg & 2) != 0;
        if (mEnable_Vib) {
            builder.setVibrate(vibrate);
        }
        if (mEnable_Sound) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
        // setDefaults replaces any earlier flags rather than adding to them, so these calls must
        // stay in this order. With both bits set, the final DEFAULT_ALL call is the one that takes
        // effect.
        if (mEnable_Sound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (mEnable_Vib) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        if (mEnable_Vib && mEnable_Sound) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        return builder;
    }


    private NotificationCompat.Builder getNotificationProgress(String title, String content, int progress, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.icon_small);//设置通知小ICON
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_small));
        // Only values strictly between 0 and 100 draw a bar. Values of 0, 100, negatives or
        // anything above 100 remove the bar and overwrite the caller's content with the finished
        // text. For example, progress 100 shows "下载完成" and progress 0 does too.
        if (progress > 0 && progress < 100) {
            builder.setProgress(100, progress, false);
        } else {
            builder.setProgress(0, 0, false);
            builder.setContentText("下载完成");
        }
        builder.setAutoCancel(true);//设置可以清除
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    public void sendNotification(String title, String content, String ticker, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(title, content, ticker, pendingIntent);
        // A fixed id of 1 means each plain message replaces the one posted before it.
        getManager().notify(1, builder.build());
    }

    public void sendNotificationProgress(String title, String content, int progress, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotificationProgress(title, content, progress, pendingIntent);
        // A fixed id of 0 lets repeated calls update one progress notification in place.
        getManager().notify(0, builder.build());
    }

    /**
     * 创建一个使用默认渠道、未设置内容的通知构建器
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationCompat.Builder silentForegroundNotification() {
        // Returns a builder with no title, text or icon, which the caller must fill in. On O and
        // later it is tied to the channel created in the constructor.
        NotificationCompat.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        return builder;
    }

    /**
     * The caller supplies the id, so messages with different ids stay side by side, while reusing
     * an id replaces the earlier message.
     */
    public void sendNotification(int id, String title, String content, String ticker, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getNotification(title, content, ticker, pendingIntent);
        getManager().notify(id, builder.build());
    }

}
