/*
 * Keeps an IM session alive in a foreground service and turns incoming custom messages into app
 * actions. start() launches it with a login action only when a user ID and signature are stored;
 * onStartCommand calls login2, which initializes the SDK if ImSdkState says it has not been and
 * logs in, reporting to ConnectCallback. On success ConnectCallback adds messageListener to the
 * shared MessageReceiver and attaches its SDK listener; on failure it retries after five seconds
 * while started is true. messageListener turns payment commands into a broadcast or a
 * notification, and onDestroy clears started, unregisters listeners and logs out.
 */
package com.im.service;

import org.greenrobot.eventbus.EventBus;
import app.resources.DrawableIds;
import app.resources.StringResources;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import compat.BuilderApi20;
import compat.BuilderApi21;
import compat.BuilderApi23;
import compat.BuilderApi24;
import compat.BuilderApi26;
import compat.BuilderApi28;
import compat.BuilderApi29;
import compat.NotificationAction;
import compat.NotificationPerson;
import compat.NotificationTextLimiter;

import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.BillRecordActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.im.ImSdkState;
import com.im.MessageReceiver;
import com.im.PaymentMessages;
import com.im.SdkEventListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import network.NetworkChangeCallback;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import task.CaptureTask;

import util.SystemUtils;

import event.EventMessage;

/**
 * 腾讯 IM 后台服务
 * 负责在应用启动后保持 IM SDK 的登录状态，并接收业务消息。
 * 依赖 ImSdkState 和 MessageReceiver 进行全局状态与消息管理。
 */
public class IMService extends Service {

    // IM SDKAppID
    private static final int IM_SDK_APP_ID = 0;

    /**
     * Binding returns this binder, which declares no methods, so clients only get a connection.
     */
    public final LocalBinder binder = new LocalBinder();

    /**
     * True from a login attempt with stored credentials until onDestroy; it gates retries and
     * makes a login that completes after destruction log out again.
     */
    public volatile boolean started = false;
    /**
     * Set by ConnectCallback on success and cleared on failure or logout; it skips repeat logins
     * and gates whether logout2 does anything.
     */
    public volatile boolean connected = false;  // 标记是否已成功连接

    @Nullable
    public NetworkChangeCallback networkCallback;

    /**
     * Both credentials come from the secure prefs and nothing starts if either is empty; on API
     * 26+ startForegroundService requires the service to call startForeground soon, which onCreate
     * does.
     */
    public static void start(Context context) {
        // 检查是否已保存用户信息（用于判断是否已登录过）
        String userId = SecurePrefs.getInstance(context, "secure_user_prefs").prefs.getString("userId", "");
        String userSig = SecurePrefs.getInstance(context, "secure_user_prefs").prefs.getString("USER_SIG", "");
        if (!userId.isEmpty() && !userSig.isEmpty()) {
            Intent intent = new Intent(context, IMService.class);
            intent.setAction(ACTION_LOGIN);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    public static final int DEFAULT_FLAGS = 0;

    private static final String ACTION_LOGIN = "com.im.service.LOGIN";
    private static final String ACTION_LOGOUT = "com.im.service.LOGOUT";
    private static final String ACTION_STOP = "com.im.service.STOP";

    /**
     * Uses ID 1001, the same ID given to startForeground, so each call replaces the ongoing
     * service notification's text and tap target.
     */
    public void showNotification(@Nullable Class<?> toClass, String content) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(
                1001, buildNotification(toClass, content)
            );
        }
    }

    /**
     * Builds an ongoing, low-priority notification whose tap opens toClass, or HomeActivity when
     * null, reusing an existing instance through CLEAR_TOP and SINGLE_TOP. Most builder calls copy
     * fields from a blank Notification, so only title, text, icon, time and content intent end up
     * visibly set.
     */
    public Notification buildNotification(@Nullable Class<?> toClass, String content) {
        Class<?> cls = toClass != null ? toClass : HomeActivity.class;
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An explicit mutability flag is required for PendingIntents on API 31+;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with request code 0.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // 构建前台服务通知
        ArrayList<NotificationAction> actions = new ArrayList<>();
        ArrayList<NotificationPerson> persons = new ArrayList<>();
        ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        ArrayList<String> people = new ArrayList<>();
        CharSequence title = NotificationTextLimiter.limit(getString(StringResources.app_name));
        CharSequence text = NotificationTextLimiter.limit(content);
        notification.icon = DrawableIds.ic_launcher;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        new ArrayList<>();
        Bundle extras = new Bundle();
        int sdkInt = Build.VERSION.SDK_INT;
        Notification.Builder builder;
        // From API 26 the notification is tied to the im_service_channel ID and is shown only if a
        // channel with that ID has been created.
        if (sdkInt >= 26) {
            builder = BuilderApi26.createBuilder(this, "im_service_channel");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(pi)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setNumber(0).setProgress(0, 0, false);
        BuilderApi23.setLargeIcon(builder, null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_LOW);
        Iterator<NotificationAction> actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            actionIterator.next().getClass();
            throw null;
        }
        builder.setShowWhen(true);
        BuilderApi20.setLocalOnly(builder, false);
        BuilderApi20.setGroup(builder, null);
        BuilderApi20.setSortKey(builder, null);
        BuilderApi20.setGroupSummary(builder, false);
        BuilderApi21.setCategory(builder, null);
        BuilderApi21.setColor(builder, 0);
        BuilderApi21.setVisibility(builder, 0);
        BuilderApi21.setPublicVersion(builder, null);
        BuilderApi21.setSound(builder, notification.sound, notification.audioAttributes);
        List<String> allPeople;
        // Before API 28 people are passed as URI strings: a person without a URI becomes "name:"
        // plus the name, or an empty string when the name is null too, and the ArraySet drops
        // duplicates. For example, a person named A with no URI plus a people entry "name:A"
        // yields one entry.
        if (sdkInt < 28) {
            ArrayList<String> personUris = new ArrayList<>(persons.size());
            for (NotificationPerson person : persons) {
                CharSequence name = person.name;
                String uri = person.uri;
                if (uri == null) {
                    if (name != null) {
                        uri = "name:" + name;
                    } else {
                        uri = "";
                    }
                }
                personUris.add(uri);
            }
            ArraySet<String> merged = new ArraySet<>(personUris.size() + people.size());
            merged.addAll(personUris);
            merged.addAll(people);
            allPeople = new ArrayList<>(merged);
        } else {
            allPeople = people;
        }
        if (!allPeople.isEmpty()) {
            for (String person : allPeople) {
                BuilderApi21.addPerson(builder, person);
            }
        }
        Bundle carExtras;
        if (invisibleActions.size() > 0) {
            carExtras = new Bundle();
            Bundle carExtender = carExtras.getBundle("android.car.EXTENSIONS");
            if (carExtender == null) {
                carExtender = new Bundle();
            }
            Bundle carExtenderCopy = new Bundle(carExtender);
            Bundle invisibleBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Integer.toString(0);
                NotificationAction action = invisibleActions.get(0);
                new Bundle();
                action.getClass();
                throw null;
            }
            carExtender.putBundle("invisible_actions", invisibleBundle);
            carExtenderCopy.putBundle("invisible_actions", invisibleBundle);
            carExtras.putBundle("android.car.EXTENSIONS", carExtender);
            extras.putBundle("android.car.EXTENSIONS", carExtenderCopy);
        } else {
            carExtras = null;
        }
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 24) {
            builder.setExtras(carExtras);
            BuilderApi24.setRemoteInputHistory(builder, null);
        }
        // From API 26 sound, lights and vibration come from the channel, so the builder-level
        // values are cleared.
        if (apiLevel >= 26) {
            BuilderApi26.setBadgeIconType(builder, 0);
            BuilderApi26.setSettingsText(builder, null);
            BuilderApi26.setShortcutId(builder, null);
            BuilderApi26.setTimeoutAfter(builder, 0L);
            BuilderApi26.setGroupAlertBehavior(builder, 0);
            if (!TextUtils.isEmpty("im_service_channel")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (apiLevel >= 28) {
            for (NotificationPerson person : persons) {
                BuilderApi28.addPerson(builder, NotificationPerson.PlatformConverter.toPlatformPerson(person));
            }
        }
        int buildLevel = Build.VERSION.SDK_INT;
        if (buildLevel >= 29) {
            BuilderApi29.setAllowSystemGeneratedContextualActions(builder, true);
            BuilderApi29.setBubbleMetadata(builder, null);
        }
        // From API 24 the builder already received carExtras above, so the extras Bundle is
        // applied only on older levels.
        if (buildLevel >= 26) {
            return builder.build();
        }
        if (buildLevel >= 24) {
            return builder.build();
        }
        builder.setExtras(extras);
        return builder.build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Creates a silent, non-vibrating channel before startForeground, since on API 26+ the
     * foreground notification needs its channel. It then registers for networks with internet
     * capability; if ConnectivityManager is unavailable, networkCallback stays null and onDestroy
     * skips unregistering.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Android 8.0+ 需要前台服务通知
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                NotificationChannel channel = SystemUtils.createMessageChannel();
                channel.setSound(null, null);
                channel.enableVibration(false);
                nm.createNotificationChannel(channel);
            }
        }
        // 启动前台服务
        startForeground(1001, buildNotification(null, "正在连接..."));

        // 注册网络状态监听
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        networkCallback = new NetworkChangeCallback(this);
        cm.registerNetworkCallback(request, networkCallback);
    }

    /**
     * The payload is parsed with Gson, and malformed JSON is logged and leaves command null, so
     * the message is ignored. Action 20 with a description sends a broadcast with amt, ent_name,
     * code and msg; action 21 with a description shows msg in the service notification, opening
     * BillRecordActivity. Any other action, or a missing description, does nothing.
     */
    public final MessageReceiver.MessageListener messageListener = new MessageReceiver.MessageListener() {

        @Override
        public void onNewMessage(V2TIMMessage msg) {
            // 解析消息
            PaymentMessages.PaymentCommand command = null;
            V2TIMCustomElem customElem = msg.getCustomElem();
            if (customElem != null && customElem.getData() != null) {
                try {
                    String json = new String(customElem.getData(), StandardCharsets.UTF_8);
                    command = PaymentMessages.gson.fromJson(json,
                            TypeToken.get(PaymentMessages.PaymentCommand.class));
                } catch (Exception e) {
                    Log.e("IMMessageHelper", "parseCustomMessage error: " + e.getMessage());
                }
            }

            if(command != null && command.getAction() == 20){
                if(command.getDescription() != null) {
                    // 如果有支付的信息，发广播到支付页处理
                    Intent intent = new Intent();
                    intent.setAction("com.cn.tc.clinet.eetopin.pay");
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("amt",command.getDescription().getAmt());
                    intent.putExtra("ent_name",command.getDescription().getEntName());
                    intent.putExtra("code",command.getDescription().getCode());
                    intent.putExtra("msg",command.getDescription().getMsg());

                    sendBroadcast(intent);
                }
            } else if(command != null && command.getAction() == 21) {
                if (command.getDescription() != null) {
                    showNotification(BillRecordActivity.class, command.getDescription().getMsg());
                }
            }
        }
    };

    /**
     * A null intent means the system recreated the sticky service, so login is retried from stored
     * credentials. LOGIN logs in only while not connected, LOGOUT logs out, STOP stops the
     * service, and other actions are ignored. START_STICKY asks the system to recreate the service
     * after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // 系统重启后 intent 为 null，检查是否已保存用户信息
            if (!connected) {
                login2();
            }
            return START_STICKY;
        }
        String action = intent.getAction();
        if (ACTION_LOGIN.equals(action)) {
            // 只有未登录时才执行登录
            if (!connected) {
                login2();
            }
        } else if (ACTION_LOGOUT.equals(action)) {
            logout2();
        } else if (ACTION_STOP.equals(action)) {
            stopSelf();
        }
        return START_STICKY;
    }

    /**
     * started is cleared first so pending retries and logins still in flight see the service as
     * gone; logout2 acts only if connected. The listener loop also prunes collected references,
     * and stopForeground(true) removes the notification.
     */
    @Override
    public void onDestroy() {
        started = false;
        if (networkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) cm.unregisterNetworkCallback(networkCallback);
        }
        logout2();

        // 释放消息监听器
        MessageReceiver receiver = MessageReceiver.getInstance();
        MessageReceiver.MessageListener target = messageListener;
        if (target != null) {
            synchronized (receiver.listeners) {
                for (int i = receiver.listeners.size() - 1; i >= 0; i--) {
                    MessageReceiver.MessageListener l = receiver.listeners.get(i).get();
                    if (l == null || l == target) {
                        receiver.listeners.remove(i);
                    }
                }
            }
        }

        stopForeground(true);
        super.onDestroy();
    }

    /**
     * 登录 IM 服务，并注册消息监听器
     * 如果已登录，直接回调成功
     */
    public void login2() {
        // Credentials are re-read on each call, so a retry picks up a newly stored signature; with
        // either missing it returns before setting started, so no retry is scheduled.
        String userId = SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getString("userId", "");
        String userSig = SecurePrefs.getInstance(this, "secure_user_prefs").prefs.getString("USER_SIG", "");
        if (userId.isEmpty() || userSig.isEmpty()) {
            return;
        }
        started = true;

        // 初始化 SDK（使用单例管理状态）
        if (!ImSdkState.getInstance().sdkInitialized) {
            // Initialization is skipped once the shared ImSdkState flag is set, which happens
            // right after initSDK.
            ImSdkState initState = ImSdkState.getInstance();
            if (!initState.sdkInitialized) {
                V2TIMSDKConfig config = new V2TIMSDKConfig();
                config.setLogLevel(4);
                V2TIMManager.getInstance().initSDK(this, IM_SDK_APP_ID, config, new SdkEventListener(initState));
                initState.sdkInitialized = true;
            }
        }
        ImSdkState sdkState = ImSdkState.getInstance();

        // 登录
        ConnectCallback callback = new ConnectCallback();
        if (!sdkState.sdkInitialized) {
            callback.onConnectFailed(-1);
            return;
        }
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig)) {
            // When the shared state already shows a session, success is reported at once without
            // another SDK login.
            if (sdkState.loggedIn) {
                callback.onConnected();
                return;
            }
            // The shared state and this ConnectCallback are handed to ImLoginCallback for the
            // SDK's login result.
            V2TIMManager.getInstance().login(userId, userSig, new ImLoginCallback(sdkState, 1, callback));
            return;
        }
        callback.onConnectFailed(-1);
    }

    /**
     * 登出 IM 服务
     */
    public void logout2() {
        // Does nothing unless connected; the SDK logout is called only when the shared state shows
        // a session, and connected is cleared either way.
        if (!connected) return;

        ImSdkState sdkState = ImSdkState.getInstance();
        if (sdkState.loggedIn) {
            V2TIMManager.getInstance().logout(
                new CaptureTask(
                    sdkState
                )
            );
        }
        connected = false;
    }

    /**
     * Login outcome handlers that write the service's connected flag and read started.
     */
    public final class ConnectCallback {
        /**
         * connected is set before started is checked so the logout2 call below gets past its
         * connected guard.
         */
        public void onConnected() {
            connected = true;
            if (!started) {
                // 服务已销毁，登出刚完成的登录
                logout2();
                return;
            }
            // The duplicate check compares by identity; finding the listener already present
            // returns before the SDK registration step.
            showNotification(null, "消息服务运行中");
            MessageReceiver receiver = MessageReceiver.getInstance();
            MessageReceiver.MessageListener target = messageListener;
            if (target == null) {
                return;
            }
            synchronized (receiver.listeners) {
                // 避免重复添加
                for (WeakReference<MessageReceiver.MessageListener> reference : receiver.listeners) {
                    if (reference.get() == target) {
                        return;
                    }
                }
                receiver.listeners.add(new WeakReference<>(target));
            }
            // The SDK listener is attached once per process through the shared receiver's flag, so
            // later logins only add the list entry.
            if (!receiver.advancedListenerRegistered) {
                V2TIMManager.getMessageManager().addAdvancedMsgListener(receiver.advancedListener);
                receiver.advancedListenerRegistered = true;
            }
        }

        /**
         * Codes 70001 and 70003 post event 1009 and stop; any other code, including -1 from
         * login2, schedules login2 on the main thread after 5000 ms. started is checked both when
         * scheduling and when the retry runs, so a destroyed service does not log in again.
         */
        public void onConnectFailed(int errCode) {
            connected = false;
            showNotification(null, "连接失败，稍后重试");
            // 这两个错误码不重试
            if (errCode == 70001 || errCode == 70003) {
                EventBus.getDefault().post(new EventMessage<>(1009));
                return;
            }
            // 其他错误，5秒后重试
            if (started) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (started) {
                        login2();
                    }
                }, 5000);
            }
        }
    }

    public final class LocalBinder extends Binder {
    }
}
