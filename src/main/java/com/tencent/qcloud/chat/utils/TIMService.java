/*
 * Background service that keeps the current user logged in to the Tencent IM SDK and turns
 * incoming IM messages into local chat records, broadcasts and alerts. onStartCommand starts a
 * login with the user id and signature stored in SharedPrefs; failed logins are retried through
 * mHandler, and login error 70001 instead fetches a new signature from the server, stores it and
 * logs in again. onNewMessages filters each batch, sends custom messages to handlers chosen by
 * action code, and stores ordinary messages in the chat database. Only the last stored ordinary
 * message in a batch triggers a sound, vibration or system notification. Forced offline and
 * expired signature both log the user out.
 */
package com.tencent.qcloud.chat.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantBillListActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MsgDetailActivity;
import com.cn.tc.client.eetopin.activity.MyRichPurchaseNewActivity;
import com.cn.tc.client.eetopin.activity.MyShopOrderDetailActivity;
import com.cn.tc.client.eetopin.db.ChatMessageDao;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.listener.HttpResponseListener;
import com.cn.tc.client.eetopin.network.NetworkRequest;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.push.PushNotifier;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtils;
import com.cn.tc.client.eetopin.utils.DateUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.LogUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class TIMService extends Service implements TIMMessageListener, TIMUserStatusListener {
    
    /**
     * Message codes for mHandler: show a toast, retry the IM login, or re-request the user
     * signature.
     */
    private final int SHOW_TOAST = 1;
    private final int LOGIN_IM = 2;
    private final int GET_USERSIG = 3;
    private Toast mToast;

    /**
     * Separate notification ids for chat, notice and bill alerts, so a new alert replaces the
     * previous one of the same kind but leaves the other kinds on screen.
     */
    private final int NOTIFY_ID_CHAT = 990;
    private final int NOTIFY_ID_NOTICE = 9991;
    private final int NOTIFY_ID_BILL = 99992;

    private final long VIBRATE_DURATION = 200L;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.d("", "tcim onCreate");

        TIMManager.getInstance().addMessageListener(this);
        TCIMUtils.getInstance().initListener(this, this);
    }

    @Override
    public void onDestroy() {
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    /**
     * Multiplier for the login retry delay; it goes up by one on each failed login and is set back
     * to 1 on every onStartCommand.
     */
    private int retrycount = 1;

    /**
     * Logs in with the stored user id and signature unless TCIMUtils.IM_IS_OPEN is 0. This method
     * is re-entered from the retry handler and after a new signature is saved, so it always reads
     * the latest values from SharedPrefs instead of caching them.
     */
    private void loginIM() {
        if (TCIMUtils.IM_IS_OPEN == 0) {
            return;
        }

        SharedPrefs sp = SharedPrefs.getInstance(TIMService.this);
        String curUser = sp.getString("userId", "");
        String sig = sp.getString("USER_SIG", "");
        TCIMUtils.getInstance().login(curUser, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d("", "tcim login fail:" + code + "-" + desc);
                // Error code 70001 goes to the signature request instead of the timed retry, since
                // logging in again with the same signature would get the same result.
                if (code == 70001) {
                    makeUsersigRequest();
                } else {
                    // Delay grows linearly because of the post-increment: the first failure waits
                    // 2000 ms and sets retrycount to 2, the second waits 4000 ms, the third 6000
                    // ms, and so on until a login succeeds or onStartCommand resets the counter.
                    mHandler.sendEmptyMessageDelayed(LOGIN_IM, 2000 * retrycount++);
                }
            }

            @Override
            public void onSuccess() {
                LogUtils.d("", "tcim login success");
                // Push is set up only after a successful login; the broadcast below then lets
                // screens that wait for the IM connection carry on.
                TCIMUtils.getInstance().setPush();

                Intent intent = new Intent("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS");
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Asks the server for a new user signature for the stored user id, using the common request
     * parameters. A parsed success stores the signature and logs in again; a failure goes to
     * getsigfail for a retry.
     */
    private void makeUsersigRequest() {
        SharedPrefs sp = SharedPrefs.getInstance(this);
        String curUser = sp.getString("userId", "");
        String url = ApiConfig.BASE_URL + "login/generateusersig";
        HashMap<String, String> params = new HashMap<>();
        RequestParams.addCommonParams(params);
        params.put("user_id", curUser);
        NetworkRequest.send(url, params, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                praseJson(response);
            }

            @Override
            public void onResponseFail(String response) {
                getsigfail();
            }
        });
    }

    /**
     * Removes any pending GET_USERSIG message before queuing a new one, so at most one signature
     * retry is waiting at a time. Retries come every 2000 ms without backoff.
     */
    private void getsigfail() {
        mHandler.removeMessages(GET_USERSIG);
        mHandler.sendEmptyMessageDelayed(GET_USERSIG, 2000);
    }

    /**
     * Needs a parseable JSON body with code 0 and a non-empty "bizobj" string to store the
     * signature and log in. An unparseable body or a non-zero code schedules a retry. Code 0 with
     * an empty "bizobj" ends the chain with no retry.
     */
    private void praseJson(String response) {
        JSONObject obj = JsonUtils.parse(response);
        if (obj == null) {
            getsigfail();
            return;
        }

        ResponseParser parser = ResponseParser.parse(obj);
        int code = parser.getCode();
        if (code == 0) {
            String sig = obj.optString("bizobj");
            if (!TextUtils.isEmpty(sig)) {
                // The signature must be saved before loginIM runs, because loginIM reads it back
                // from SharedPrefs.
                SharedPrefs.getInstance(TIMService.this).putString("USER_SIG", sig);
                loginIM();
            }
        } else {
            getsigfail();
        }
    }

    /**
     * Bound to the main looper so toasts are shown on the UI thread and delayed retries run there
     * too, whatever thread the SDK and network callbacks come on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TOAST:
                    String text = (String) msg.obj;
                    // Reuses the toast while it is still on screen, so quick repeated messages
                    // update one toast instead of queuing several.
                    if (mToast != null && mToast.getView().isShown()) {
                        mToast.setText(text);
                    } else {
                        mToast = Toast.makeText(TIMService.this, text, Toast.LENGTH_SHORT);
                    }
                    mToast.show();
                    break;
                case LOGIN_IM:
                    loginIM();
                    break;
                case GET_USERSIG:
                    makeUsersigRequest();
                    break;
            }
        }
    };

    /**
     * Each start resets the backoff and logs in again. START_STICKY asks the system to recreate
     * the service after it is killed, and that repeats the login.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("", "tcim onStartCommand");
        retrycount = 1;
        loginIM();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Logs out after the SDK ends the session. The app counts as in the foreground when the top
     * activity of the first running task comes from this app's package. Only then is the third
     * logout argument true and a toast shown that puts the current time, formatted "HH:mm", into
     * the login-conflict string.
     */
    private void exit() {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
        if (appProcesses != null && !appProcesses.isEmpty()) {
            if (appProcesses.get(0).topActivity != null &&
                    appProcesses.get(0).topActivity.getPackageName().equals("com.cn.tc.client.eetopin")) {
                isForeground = true;
            }
        }

        if (isForeground) {
            CommonUtils.logout(this, true, true);

            String text = String.format(getString(R.string.chat_error_login_conflict), DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            showToast(text);
        } else {
            CommonUtils.logout(this, true, false);
        }
    }

    /**
     * Sends the text through mHandler so the toast is created on the main thread, since exit may
     * be called from an SDK callback thread.
     */
    private void showToast(String text) {
        Message msg = mHandler.obtainMessage();
        msg.what = SHOW_TOAST;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

    /**
     * Forced offline and signature expiry take the same logout path; neither one tries to log in
     * again.
     */
    @Override
    public void onForceOffline() {
        exit();
    }

    @Override
    public void onUserSigExpired() {
        LogUtils.d("", "tcim onUserSigExpired");
        exit();
    }

    /**
     * Goes through the batch in order. It skips null messages, messages sent by the current user,
     * message ids already in ChatMessageDao, and messages MessageFactory cannot convert. Custom
     * messages are handled immediately and never raise a chat alert. Each ordinary message is
     * stored, and only the last one stored is kept for the alert after the loop; a batch of only
     * custom or filtered messages gives no chat alert.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        String userId = SharedPrefs.getInstance(TIMService.this).getString("userId", "");
        ChatLatestItem latestItem = null;
        TIMMessage latestMessage = null;
        for (TIMMessage message : list) {
            if (message == null) {
                continue;
            }

            String sender = message.getSender();
            if (userId.equals(sender)) {
                LogUtils.d("", "tcim receive selfmessage sender:" + message.getSender());
                continue;
            }

            // The duplicate check guards against the same message being delivered twice and
            // counted twice.
            if (ChatMessageDao.getInstance(TIMService.this).isMessageExist(message.getMsgId())) {//有重复
                continue;
            }

            BaseMessage baseMessage = MessageFactory.getMessage(message);
            if (baseMessage == null) {
                continue;
            }

            LogUtils.d("", "tcim receive message bodytext:" + baseMessage.getBodyText() + ", custom:" + baseMessage.getCustomElem());

            if (baseMessage instanceof CustomMessage) {
                doReceiveCustomMessage(baseMessage);
                continue;
            }

            ChatLatestItem item = doReceiveMessage(baseMessage);
            latestItem = item;
            latestMessage = message;
        }

        // Alerts only for group or one-to-one conversations and never for own messages. In the
        // foreground it beeps unless the message belongs to the open chat: chat types 1 and 3
        // compare to_ent_id with the current chat id, other types compare the sender. In the
        // background it posts a system notification instead.
        if (latestItem != null && latestMessage != null) {
            TIMConversationType type = latestMessage.getConversation().getType();
            if ((type == TIMConversationType.Group || type == TIMConversationType.C2C)
                    && !latestMessage.isSelf()) {//群组消息或单聊消息
                if (Foreground.get().isForeground()) {
                    if (latestItem.getChat_type() == 1 || latestItem.getChat_type() == 3) {//群消息
                        if (!latestItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                            playBeepSoundAndVibrate();
                        }
                    } else {
                        if (!latestMessage.getSender().equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                            playBeepSoundAndVibrate();
                        }
                    }
                } else {
                    PushNotify_chatmsg(latestItem);
                }
            }
        }

        return false;
    }

    /**
     * notifyMode is a bit mask: 0x01 turns on the ring and 0x02 the vibration. For example mode 3
     * does both, mode 2 vibrates only, and mode 0 does nothing even while notifyEnabled is true.
     */
    private void playBeepSoundAndVibrate() {
        if (!EETOPINApplication.notifyEnabled) {
            return;
        }
        boolean bPlayRing = (EETOPINApplication.notifyMode & 0x01) != 0;
        boolean bVibrate = (EETOPINApplication.notifyMode & 0x02) != 0;
        if (bPlayRing) {
            doplayring();
        }

        if (bVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Plays the user's default notification tone on the notification audio stream. Nothing happens
     * when no default tone is set or no Ringtone can be made for it.
     */
    private void doplayring() {
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = null;
        if (notification != null) {
            r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            if (r != null) {
                r.setStreamType(AudioManager.STREAM_NOTIFICATION);
            }
        }
        if (null != r) {

            if (r.isPlaying()) {

                r.stop();
            } else {
                r.play();
            }
        }
    }

    /**
     * Shows a chat item through PushNotifier with the launcher icon, the same ring and vibrate
     * bits as the other alerts, and a tap action that opens the chat.
     */
    private void PushNotify(ChatLatestItem item) {
        if (!EETOPINApplication.notifyEnabled) {
            return;
        }
        boolean bPlayRing = (EETOPINApplication.notifyMode & 0x01) != 0;
        boolean bVibrate = (EETOPINApplication.notifyMode & 0x02) != 0;

        String title = "消息提醒";
        String text = item.getTo_name();
        String bodyText = item.getBody();
        PendingIntent intent = getPendingChatIntent(item);
        boolean isChat = false;
        PushNotifier.getInstance(this).setNotifyStyle(R.drawable.ic_launcher, bPlayRing, bVibrate);
        PushNotifier.getInstance(this).showNotification(title, text, bodyText, intent, isChat);
    }

    /**
     * Each of these builders opens one screen with "from_notify" set. CLEAR_TOP with SINGLE_TOP
     * reuses an existing copy of that screen instead of stacking a new one. All use request code 0
     * with FLAG_UPDATE_CURRENT, so a later PendingIntent for the same activity replaces the extras
     * of an earlier one that is still pending.
     */
    private PendingIntent getPendingMsgIntent(String id) {
        Intent intent = new Intent(this, MsgDetailActivity.class);
        // The message id arrives as a string from the notice JSON and is passed on as an Integer
        // extra.
        intent.putExtra("msg_id", Integer.valueOf(id));
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingFugouIntent() {
        Intent intent = new Intent(this, MyRichPurchaseNewActivity.class);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingOrderIntent(String orderId) {
        Intent intent = new Intent(this, MyShopOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingBillIntent() {
        Intent intent = new Intent(this, EggplantBillListActivity.class);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Carries what the chat screen needs to open the conversation. to_ent_id is added only for
     * chat types 1 and 3, the types that the rest of this class treats as group chats keyed by
     * that id.
     */
    private PendingIntent getPendingChatIntent(ChatLatestItem item) {
        Intent intent = new Intent(this, ChatDetailActivity.class);
        intent.putExtra("to_id", item.getTo_id());
        intent.putExtra("to_name", item.getTo_name());
        intent.putExtra("to_head_url", item.getTo_head_avater());
        intent.putExtra("chat_type", item.getChat_type());
        if (item.getChat_type() == 1 || item.getChat_type() == 3) {
            intent.putExtra("to_ent_id", item.getTo_ent_id());
        }
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds and posts a notification under the given id, so it replaces any earlier notification
     * with that id. Both builders turn on DEFAULT_ALL and a sound, so when notifyMode has the ring
     * or vibrate bit cleared, the matching default flag and field are removed from the built
     * notification before it is posted. Nothing is posted while notifyEnabled is false.
     */
    private void PushNotify_base(int id, String text, String bodyText, String ticker, PendingIntent intent) {
        if (!EETOPINApplication.notifyEnabled) {
            return;
        }
        boolean bPlayRing = (EETOPINApplication.notifyMode & 0x01) != 0;
        boolean bVibrate = (EETOPINApplication.notifyMode & 0x02) != 0;

        int iconId = R.drawable.icon_small;

        Notification notification = null;
        // On Android 8.0 and later a notification must name a registered channel, so the "TIM"
        // channel is created before the builder uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0 注册通道
            createNotificationChannel();
            notification = getChannelNotification(text, bodyText, intent, iconId).build();
        } else {
            notification = getNotificationCompat(text, bodyText, intent, iconId).build();
        }
        if (!bPlayRing) {
            notification.defaults &= ~Notification.DEFAULT_SOUND;
            notification.sound = null;
        }
        if (!bVibrate) {
            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            notification.vibrate = null;
        }

        getManager().notify(id, notification);
    }

    /**
     * Builder for systems older than Android 8.0. The vibration pattern alternates wait and
     * vibrate times in milliseconds: no delay, 500 on, 1000 off, 1500 on.
     */
    private NotificationCompat.Builder getNotificationCompat(String text, String bodyText, PendingIntent intent, int iconId) {
        final long[] VIBRATION_PATTERN = new long[]{0, 500, 1000, 1500};
        NotificationCompat.Builder notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new NotificationCompat.Builder(getApplicationContext(), "TIM") : new NotificationCompat.Builder(getApplicationContext());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.setPriority(0);
        }
        notification.setContentText(bodyText).setContentIntent(intent)
                .setContentTitle(text).setSmallIcon(iconId)
                .setVibrate(VIBRATION_PATTERN).setPriority(0);
        notification.setAutoCancel(true).setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notification.setDefaults(Notification.DEFAULT_ALL);

        return notification;
    }

    /**
     * Builder for Android 8.0 and later that names the "TIM" channel; the tap intent opens the
     * chosen screen and auto-cancel removes the notification on tap.
     */
    private Notification.Builder getChannelNotification(String text, String bodyText, PendingIntent intent, int iconId) {
        return new Notification.Builder(getApplicationContext(), "TIM")
                .setContentTitle(text)
                .setContentText(bodyText)
                .setSmallIcon(iconId)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .setVibrate(new long[]{100, 100, 200})
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    }

    /**
     * Registers the "TIM" channel at default importance with lights, vibration and Do Not Disturb
     * bypass. It runs before every notification; creating a channel with an id that already exists
     * does not add a second channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        String channelId = "TIM";
        CharSequence channelName = "消息通知";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                importance);
        notificationChannel.canBypassDnd();
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);

        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();

        notificationChannel.setBypassDnd(true);
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});

        notificationChannel.shouldShowLights();
        getManager().createNotificationChannel(notificationChannel);
    }

    public NotificationManager getManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Chat notification: the conversation name is the title, the message body the text, and a tap
     * opens that conversation.
     */
    private void PushNotify_chatmsg(ChatLatestItem item) {

        String name = item.getTo_name();
        String bodyText = item.getBody();

        PendingIntent intent = getPendingChatIntent(item);
        String ticker = name + ": " + bodyText;
        PushNotify_base(NOTIFY_ID_CHAT, name, bodyText, ticker, intent);
    }

    /**
     * Stores one ordinary incoming message. The order matters: attachments are cached first, then
     * the message is packaged and written to the database, then the list-update broadcast goes out
     * so the list reads the new row. The unread count of the conversation goes up by 1 unless that
     * conversation is the open chat; chat types 1 and 3 are counted by enterprise id, others by
     * sender. Returns the latest-item record from the database insert for the alert logic.
     */
    private ChatLatestItem doReceiveMessage(BaseMessage baseMessage) {
        baseMessage.saveToFile();

        String selfId = SharedPrefs.getInstance(TIMService.this).getString("userId", "");
        TIMMessage message = baseMessage.getTIMMessage();
        String sender = message.getSender();

        ChatMessageItem item = TCIMUtils.getInstance().packageMessage(baseMessage, false, selfId, sender);
        ChatLatestItem latestItem = TCIMUtils.getInstance().doInsertDB(TIMService.this, item, null);

        Intent intent = new Intent("CHAT_BROADCAST_ACTION_UPDATELIST");
        sendBroadcast(intent);

        if (item.getChat_type() == 1 || item.getChat_type() == 3) {//群消息
            if (!item.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                TCIMUtils.getInstance().updateChatNewCountByEntid(TIMService.this, baseMessage.getEnt_id(), 1);
            }
        } else {
            if (!sender.equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                TCIMUtils.getInstance().updateChatNewCountByToid(TIMService.this, sender, 1);
            }
        }

        return latestItem;
    }

    /**
     * Sends a custom message to its handler by action code: 22, 24 and 26 are notices that open a
     * screen, 23 a realtime notice broadcast, 21 a bill notice, 30 and 31 friend add and remove,
     * 20 a payment result. Any other code is ignored.
     */
    private void doReceiveCustomMessage(BaseMessage baseMessage) {
        CustomMessage customMessage = (CustomMessage) baseMessage;
        int action = customMessage.getAction();
        JSONObject jsonObject = customMessage.getDescription();
        switch (action) {
            case 22:
            case 24:
            case 26:
                doNotice(action, jsonObject);
                break;
            case 23:
                doNoticeRealtime(jsonObject);
                break;
            case 21:
                doBillNotice(jsonObject);
                break;
            case 30:
                doNewFriend(jsonObject);
                break;
            case 31:
                doDelFriend(jsonObject);
                break;
            case 20:
                doPaySuccess(customMessage);
                break;
        }
    }

    /**
     * Needs a non-empty "user_id". It deletes that user's chat records and contact entry before
     * telling open screens through a broadcast that carries the id.
     */
    private void doDelFriend(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String toUserId = jsonObject.optString("user_id");
        if (TextUtils.isEmpty(toUserId)) {
            return;
        }

        TCIMUtils.getInstance().doDelDB(this, toUserId);

        ContactDao.getInstance(this).delete(toUserId);

        Intent intent = new Intent("CHAT_BROADCAST_ACTION_DEL_FRIEND");
        intent.putExtra("user_id", toUserId);
        sendBroadcast(intent);
    }

    /**
     * "time" is read as seconds, matching now divided by 1000. The notice is broadcast only while
     * its time is still in the future; for example with time 1000 and now 999 it goes out, with
     * now 1000 or later it is dropped.
     */
    private void doNoticeRealtime(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String title = jsonObject.optString("title");
        String text = jsonObject.optString("msg");
        String sendTime = jsonObject.optString("time");

        long sendTimel = Long.valueOf(sendTime);
        long now = System.currentTimeMillis() / 1000;
        if (now >= sendTimel) {
            return;
        }

        Intent i = new Intent("ACTION_RECEIVE_NOTICE_REALTIME");
        i.putExtra("msg", title);
        i.putExtra("time", sendTime);
        sendBroadcast(i);
    }

    /**
     * Action 22 opens the message detail for "msg_id". Actions 24 and 26 use the "msg" text as the
     * notification body, and 26 also uses "msg_id" as the order id. All notice kinds share one
     * notification id, so a new notice replaces the last one. The flag stored below marks that an
     * unread notice exists for other screens to read.
     */
    private void doNotice(int action, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String title = jsonObject.optString("title");
        String text = jsonObject.optString("msg");
        String sendTime = jsonObject.optString("time");
        String id = jsonObject.optString("msg_id");
        PendingIntent intent = null;
        if (action == 22) {
            intent = getPendingMsgIntent(id);
        } else if (action == 24) {
            intent = getPendingFugouIntent();
            title = text;
        } else if (action == 26) {
            intent = getPendingOrderIntent(id);
            title = text;
        }
        PushNotify_base(NOTIFY_ID_NOTICE, "茄子生活", title, "茄子生活:" + title, intent);

        SharedPrefs.getInstance(this).putBoolean("SHAREPREF_NEW_NOTICE", true);

        Intent intentn = new Intent("ACTION_RECEIVE_NOTICE");
        sendBroadcast(intentn);
    }

    /**
     * Only the "msg" text goes into the notification; a tap opens the bill list.
     */
    private void doBillNotice(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String title = jsonObject.optString("title");
        String text = jsonObject.optString("msg");
        PendingIntent intent = getPendingBillIntent();

        PushNotify_base(NOTIFY_ID_BILL, "茄子生活", text, "茄子生活:" + text, intent);
    }

    /**
     * Only records that a new friend event came in and broadcasts it; the JSON content is not read
     * beyond the null check.
     */
    private void doNewFriend(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        SharedPrefs.getInstance(this).putBoolean("SHAREPREF_NEW_FRIEND", true);

        Intent intent = new Intent("CHAT_BROADCAST_ACTION_NEW_FRIEND");
        sendBroadcast(intent);
    }

    /**
     * Passes the payment result on to the payment code screen's broadcast action. "code" defaults
     * to -1 when it is missing, and the IM message timestamp is sent as the receive time.
     */
    private void doPaySuccess(CustomMessage message) {
        if (message == null) {
            return;
        }

        JSONObject jsonObject = message.getDescription();
        if (jsonObject == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(EggplantPaymentCodeActivity.payAction);
        intent.putExtra("amt", jsonObject.optString("amt"));
        intent.putExtra("ent_name", jsonObject.optString("ent_name"));
        intent.putExtra("status", jsonObject.optInt("code", -1));
        intent.putExtra("msg", jsonObject.optString("msg"));
        intent.putExtra("receive_time", message.timestamp());
        sendBroadcast(intent);
    }
}
