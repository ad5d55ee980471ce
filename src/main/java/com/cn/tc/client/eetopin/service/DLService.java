/*
 * Downloads a file named by the starting intent's "url", "path", "name" and "size" extras as a
 * foreground service. It shows byte progress in one notification and opens the package installer
 * when the file arrives. onStartCommand stores the extras, builds the channel and builder for the
 * running API level, goes to the foreground and calls startDownload, which hands the job to
 * DLManager with a listener that updates that notification. Stops and some errors schedule a
 * delayed retry through the shared Handler, other errors end the service, and a connectivity
 * receiver restarts the download when the network returns. downloadUrl is the shared switch: it is
 * non-empty while a download is wanted, and finishService clears it so neither the receiver nor
 * startDownload starts anything again.
 */
package com.cn.tc.client.eetopin.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.aigestudio.downloader.interfaces.SimpleDListener;
import cn.aigestudio.downloader.bizs.DLManager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.PhoneInfo;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import java.io.File;

public class DLService extends Service {
    private NotificationManager notificationManager;
    /**
     * Set on API 26 and above; compatBuilder is set below that level, so only one of the two is
     * non-null on a given device and every use checks SDK_INT the same way.
     */
    private Notification.Builder builder;
    private NotificationCompat.Builder compatBuilder;
    private String downloadUrl, savePath, fileName;
    private String fileSizeText;
    /**
     * Parsed from the "size" extra; it stays at its previous value (0 on first start) when that
     * extra is missing or not a number, and onStart then falls back to the downloader's length.
     */
    long fileSizeBytes = 0;
    /**
     * Maximum of the progress bar and the total in the progress text, chosen in onStart before any
     * onProgress call.
     */
    private int totalLength;
    /**
     * Retries since the last start command; onStartCommand resets it to 0, and so does the retry
     * runnable once the limit is reached.
     */
    private int retryCount;
    private final String TAG = DLService.class.getSimpleName();

    /**
     * The same id is used for the foreground notification and every progress update, so updates
     * replace the foreground notification in place and cancel removes it.
     */
    private final int NOTIFICATION_ID = 1025;
    private final int MAX_RETRY=3;


    public DLService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel2() {
        // Channel id "apk" must match the id given to both builders, or notifications posted on
        // API 26+ have no channel to go to.
        NotificationChannel notificationChannel = new NotificationChannel("apk", "其它通知",
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.canBypassDnd();//可否绕过，请勿打扰模式
        notificationChannel.enableLights(true);//闪光
        //锁屏时不显示通知
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //闪关灯的灯光颜色
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);//是否允许震动
        notificationChannel.getAudioAttributes();//获取系统通知响铃声音配置
        notificationChannel.getGroup();//获取通知渠道组
        notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
        notificationChannel.shouldShowLights();//是否会闪光

        NotificationManager notificationManager = getNotificationManager();
        notificationManager.createNotificationChannel(notificationChannel);
    }


    private void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) return;
        // Checked on every attempt, including retries and network-triggered restarts, so lack of
        // space ends the service instead of retrying.
        if (AppUtils.getAvaiableSpace() < 80) {
            EETOPINApplication.showToast2("剩余空间不足,无法满足下载");
            finishService();
            return;
        }
        try {
            // Long.parseLong also throws NumberFormatException for a null string, so a missing
            // "size" extra is caught here as well.
            fileSizeBytes = Long.parseLong(fileSizeText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        DLManager.getInstance(this).setDebugEnable(Configuration.MODE != 0);
        // The listener reads the service fields when each callback runs, so builder or
        // compatBuilder and notificationManager must already be set by onStartCommand before this
        // call.
        DLManager.getInstance(this).dlStart(downloadUrl, savePath, fileName, null, new SimpleDListener() {
            @Override
            public void onPrepare() {
                super.onPrepare();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setContentText("准备下载中...");
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                } else {
                    compatBuilder.setContentText("准备下载中...");
                    notificationManager.notify(NOTIFICATION_ID, compatBuilder.build());
                }

            }

            @Override
            public void onStart(String url, String name, int fileLength) {
                LogUtils.d(TAG, "shc download onStart fileLength=" + fileLength);
                // Example: a "size" of 5242880 gives totalLength 5242880 whatever fileLength the
                // server reports; a size of 0 or one that failed to parse falls back to
                // fileLength.
                if (fileSizeBytes > 0) {
                    totalLength = (int) fileSizeBytes;
                } else {
                    totalLength = fileLength;
                }

            }

            @Override
            public void onProgress(int progress) {
                LogUtils.d(TAG, "shc download onProgress progress=" + progress);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setProgress(totalLength, progress, false);
                    // formatProgress converts both byte counts with AppUtils.getBytesToMBString
                    // and joins them with "/".
                    builder.setContentText(formatProgress(progress, totalLength));
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                } else {
                    compatBuilder.setProgress(totalLength, progress, false);
                    compatBuilder.setContentText(formatProgress(progress, totalLength));

                    notificationManager.notify(NOTIFICATION_ID, compatBuilder.build());
                }
            }

            @Override
            public void onFinish(File file) {
                LogUtils.d("", "shc download onFinish file=" + file.getPath());
                // The progress notification is removed before the installer opens, so it does not
                // linger once the file is on disk.
                notificationManager.cancel(NOTIFICATION_ID);
                installApk(file);
                finishService();
            }


            @Override
            public void onStop(int progress) {
                LogUtils.d(TAG, "shc download onStop progress=" + progress);
                // A stop is handled like a recoverable failure and goes through the same limited
                // retry path as status 138.
                retryDownload();
                super.onStop(progress);
            }

            @Override
            public void onError(int status, String error) {
                LogUtils.d(TAG, "shc download onError status=" + status + ",error=" + error);
                // 状态码为138时重试下载
                if (status == 138) {
                    retryDownload();
                } else if (status != 0 && status != 101) {
                    // 0（无网络）等网络恢复后重新下载，101（同一地址正在下载）不结束服务
                    notificationManager.cancel(NOTIFICATION_ID);
                    finishService();
                }
                super.onError(status, error);
            }


        });
    }

    /**
     * A Service is constructed on the main thread, so this Handler posts there and retries call
     * startDownload on the main thread.
     */
    private Handler handler = new Handler();

    private void retryDownload() {
        // Clearing pending callbacks first makes several failures within one second collapse into
        // one scheduled retry instead of stacking up.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The post-increment compares the old count. With MAX_RETRY 3, counts 0, 1 and 2
                // each restart the download (three retries). The fourth scheduled run only resets
                // the count to 0, and the service then waits for a network change or a new start
                // command.
                if (retryCount++ < MAX_RETRY) {
                    startDownload();
                } else {
                    retryCount = 0;
                }
            }
        }, 1000);
    }

    private void finishService() {
        // Clearing downloadUrl makes startDownload return at once and stops networkReceiver from
        // restarting a finished or abandoned download.
        downloadUrl = null;
        stopSelf();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildNotificationBuilder(String title, int icon) {
        // The starting 0 of 100 is replaced by real byte counts in onProgress; setOnlyAlertOnce
        // keeps the many progress notify calls from sounding again.
        return new Notification.Builder(getApplicationContext(), "apk")

                .setContentTitle(title)
                .setSmallIcon(icon)
                .setVibrate(null)
                .setProgress(100, 0, false)
                .setTicker(getString(R.string.app_name) + "下载中...")
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_SOUND);
    }

    private NotificationCompat.Builder buildCompatNotificationBuilder(String title, int icon) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "apk");
        } else {
            // Below API 26 there are no channels, so the notification's importance comes from the
            // priority set here and again further down.
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(title);
        builder.setSmallIcon(icon);
        builder.setVibrate(null);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // DEFAULT_ALL requests the default sound, vibration and lights, and setOnlyAlertOnce above
        // limits them to the first post of this notification.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setTicker(getString(R.string.app_name) + "下载中...");

        return builder;
    }

    /**
     * 是否有网
     */
    private boolean hasNetwork(Intent intent) {
        // With no intent or no extras, the answer comes from AppUtils alone. A broadcast whose
        // EXTRA_NO_CONNECTIVITY is true returns false without any further check.
        if (intent == null || intent.getExtras() == null) {
            return AppUtils.isNetworkAvailable(this);
        } else {
            Boolean b = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (b) {
                return false;
            } else {
                return AppUtils.isNetworkAvailable(this);
            }
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //捕获网络变化广播后，对下载请求进行连网判断
            if (notificationManager != null && !TextUtils.isEmpty(downloadUrl)) {
                //如果没网，不进行下载。
                if (hasNetwork(intent)) {
                    // The network type is read only for the log line below.
                    String networkType = PhoneInfo.getNetworkType2(context);
                    LogUtils.d(TAG, "shc download receive net=" + networkType);
                    // Any connectivity broadcast that reports a network restarts the download,
                    // even one that may still be running; onError leaves status 101 alone without
                    // ending the service.
                    startDownload();

                }
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //注册网络变化接收器
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for the whole life of the service and removed in onDestroy, so the register
        // and unregister calls must stay paired in these two callbacks.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        //清除全部的消息和全部回调
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may recreate the service and call this with a null intent;
        // returning here keeps the old fields and starts nothing new.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        // Each new start command gets a full retry budget.
        retryCount = 0;
        downloadUrl = intent.getStringExtra("url");
        savePath = intent.getStringExtra("path");
        fileName = intent.getStringExtra("name");
        fileSizeText = intent.getStringExtra("size");
        //创建
        getNotificationManager();
        // On API 26+ the channel must exist before startForeground posts a notification on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = buildNotificationBuilder(getString(R.string.app_name), android.R.drawable.stat_sys_download);
        } else {
            compatBuilder = buildCompatNotificationBuilder(getString(R.string.app_name), android.R.drawable.stat_sys_download);
        }
        //前台通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The service goes to the foreground before the download starts, using the same id the
            // listener later updates and cancels.
            startForeground(NOTIFICATION_ID, builder.build());
        } else {
            startForeground(NOTIFICATION_ID, compatBuilder.build());
        }
        //开始下载
        startDownload();
        // START_STICKY asks the system to recreate the service after it is killed; that call
        // arrives with a null intent, which is handled at the top.
        return Service.START_STICKY;
    }

    /**
     * install app
     */
    protected void installApk(File file) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is required because a Service context has no activity task to start the
        // installer in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 the plain file Uri is accepted.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }


    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            // Fetched lazily; onStartCommand calls this before anything posts a notification, and
            // networkReceiver checks for a non-null value to know a start command has run.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Takes longs, so the int progress and totalLength widen without change.
     */
    public String formatProgress(long progress, long max) {
        return AppUtils.getBytesToMBString(progress) + "/" + AppUtils.getBytesToMBString(max);
    }

}
