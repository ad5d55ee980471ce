/*
 * Keeps an IM login alive and turns incoming IM messages into local storage, broadcasts and
 * notifications. onCreate registers the service as connection and receive listener on
 * WildfireImManager, and onStartCommand logs in with the userId and USER_SIG kept in SharedPrefs.
 * When the connection reports status -6, a new sig is fetched over HTTP, saved and used to log in
 * again, and a failed fetch is retried through mainHandler after 2 seconds. onReceiveMessage
 * filters and converts each message, then routes it either to the custom-type handlers (payment,
 * notices, friend changes) or to chat storage, and finally rings, vibrates or posts a notification
 * for the last chat message of the batch.
 */
package com.im.wildfire;

import android.annotation.TargetApi;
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
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantBillListActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MsgDetailActivity;
import com.cn.tc.client.eetopin.activity.MyRichPurchaseNewActivity;
import com.cn.tc.client.eetopin.activity.MyShopOrderDetailActivity;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.db.ReceivedMessageStore;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.im.ImSession;
import com.im.chat.ChatHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class TIMService extends Service implements OnReceiveMessageListener, OnConnectionStatusChangeListener {
    final private int defaultNotifyId = 1;
    final private int secondaryNotifyId = 2;
    final private int tertiaryNotifyId = 3;

    /**
     * Notification ids passed to NotificationManager.notify; each category reuses one id, so a new
     * chat notification replaces the previous chat notification instead of stacking beside it.
     */
    final int chatNotifyId = 990;
    final int noticeNotifyId = 9991;
    final int eggplantNotifyId = 99992;
    private Toast toast;
    final long retryDelayMillis = 200;
    private int startCount = 1;

    /**
     * what 1 shows msg.obj as a toast, what 2 logs in again with the saved credentials and what 3
     * asks the server for a new user sig. Any other what is ignored.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String msgstr = (String) msg.obj;
                    // While the earlier toast is still on screen only its text is swapped, so
                    // quick successive messages update one toast instead of queuing several.
                    if (toast != null && toast.getView().isShown()) {
                        toast.setText(msgstr);
                    } else {
                        toast = Toast.makeText(TIMService.this, msgstr, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                    break;
                case 2:
                    loginWithSavedUser();
                    break;
                case 3:
                    requestUserSig();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing unless Configuration.IM_IS_OPEN equals 2; missing prefs come back as empty
     * strings and are passed to login unchanged. Runs on every start command, on handler message 2
     * and after a fresh sig has been stored.
     */
    private void loginWithSavedUser() {
        if (Configuration.IM_IS_OPEN != 2) {
            return;
        }
        SharedPrefs pref = SharedPrefs.getInstance(this);
        String userId = pref.getString("userId", "");
        String userSig = pref.getString("USER_SIG", "");
        WildfireImManager.getInstance().login(userId, userSig, null);
    }

    /**
     * CommonParams.fill adds the shared request fields before user_id is set. A successful HTTP
     * response goes to handleUserSigResponse, and any HTTP failure schedules another attempt in 2
     * seconds.
     */
    private void requestUserSig() {
        String userId = SharedPrefs.getInstance(this).getString("userId", "");
        String theUrl = Configuration.HTTP_HOST + "login/generateusersig";
        HashMap<String, String> params = new HashMap<>();
        CommonParams.fill(params);
        params.put("user_id", userId);
        HttpClient.request(theUrl, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleUserSigResponse(response);
            }

            @Override
            public void onResponseFail(String response) {
                scheduleUserSigRetry();
            }
        });
    }

    /**
     * 播放铃声和震动
     */
    private void notifyByRingAndVibrate() {
        // When EETOPINApplication.enabled is false, neither sound nor vibration happens.
        if (!EETOPINApplication.enabled) {
            return;
        }
        // retryCount is read as a bit field: bit 0 turns on the ringtone and bit 1 turns on
        // vibration. For example 3 gives both, 2 gives vibration only and 0 gives neither; masking
        // with 0x01 yields 0 or 1, so the comparison with 1 is exact.
        int notificationFlag = EETOPINApplication.retryCount;
        boolean ring = ((notificationFlag & 0x01) == 1);
        boolean vibrate = ((notificationFlag & 0x02) == 0x02);
        if (ring)
            playDefaultRingtone();
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * @param response 服务器返回数据解析
     */
    private void handleUserSigResponse(String response) {
        // A response that cannot be turned into JSON is treated like a failed request and retried.
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            scheduleUserSigRetry();
            return;
        }
        // Status code 0 means bizobj holds the new sig. It is written to prefs before the login
        // call because loginWithSavedUser reads the sig back from there; an empty bizobj is
        // neither stored nor retried.
        if (JsonUtils.getStatus(json).getStatus_code() == 0) {
            String userSig = json.optString("bizobj");
            if (!TextUtils.isEmpty(userSig)) {
                SharedPrefs.getInstance(this).putString("USER_SIG", userSig);
                loginWithSavedUser();
            }
        } else {
            scheduleUserSigRetry();
        }
    }

    //通知栏显示点击推送消息---具体的跳转所到的Activity
    private void showNotification(int notifyId, String title, String msgBody, String tickerText, PendingIntent intent) {
        // Uses the same enabled gate and the same ring and vibrate bits as notifyByRingAndVibrate,
        // so both paths follow one user setting.
        if (!EETOPINApplication.enabled) {
            return;
        }
        int notificationFlag = EETOPINApplication.retryCount;
        boolean ring = ((notificationFlag & 0x01) == 1);
        boolean vibrate = ((notificationFlag & 0x02) == 0x02);
        // On API 26 and later the builder below refers to channel "TIM", so the channel is
        // registered before every notification; registering an existing channel id again does not
        // reset the settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel3();
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = buildNotificationV26(title, msgBody, intent, R.drawable.icon_small);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = buildCompatNotification(title, msgBody, intent, R.drawable.icon_small);
            notification = builder.build();
        }
        // Both builders set DEFAULT_ALL and a sound, so sound and vibration are stripped here
        // afterwards when the user flags turn them off.
        if (!ring) {
            notification.defaults &= ~Notification.DEFAULT_SOUND;
            notification.sound = null;
        }
        if (!vibrate) {
            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            notification.vibrate = null;
        }
        getNotificationManager().notify(notifyId, notification);
    }

    /**
     * Titled with the conversation name; tapping opens ChatDetailActivity for that conversation
     * through buildChatIntent.
     */
    private void showChatNotification(ChatLatestItem item) {
        String title = item.getTo_name();
        String msgBody = item.getBody();
        PendingIntent intent = buildChatIntent(item);
        String tickerText = title + ": " + msgBody;
        showNotification(chatNotifyId, title, msgBody, tickerText, intent);
    }

    @TargetApi(26)
    private void createNotificationChannel3() {
        String CHANNEL_ID = "TIM";
        String CHANNEL_NAME = "消息通知";
        // The id "TIM" must match CHANNEL_ID in both builders, or API 26 and later devices have no
        // channel to post into.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        boolean canBypassDnd = channel.canBypassDnd();
        channel.enableLights(true);
        //设置指示灯
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //设置锁屏可见 VISIBILITY_SECRET=隐藏
        channel.setLightColor(Color.RED);
        //设置指示灯颜色
        channel.enableVibration(true);
        channel.getAudioAttributes();
        channel.getGroup();
        channel.setBypassDnd(true);
        channel.setVibrationPattern(new long[]{100, 100, 200});
        boolean values = channel.shouldShowLights();
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Posted under eggplantNotifyId with the fixed app name as title and msg as body; tapping
     * opens EggplantBillListActivity.
     */
    private void showEggplantNotification(JSONObject json) {
        if (json == null) {
            return;
        }
        String title = json.optString("title");
        String msg = json.optString("msg");
        PendingIntent intent = buildBillListIntent();
        String tickerText = "示例应用" + ":" + msg;
        showNotification(eggplantNotifyId, "示例应用", msg, tickerText, intent);
    }

    /**
     * Removes the chat and the contact row for user_id, then broadcasts the id so open screens can
     * drop that friend; an empty user_id stops before anything is changed.
     */
    private void handleDeleteFriend(JSONObject json) {
        if (json == null) {
            return;
        }
        String userId = json.optString("user_id");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ChatHelper.deleteChat(this, userId);
        ContactDao.getInstance(this).delete(userId);
        Intent i = new Intent("CHAT_BROADCAST_ACTION_DEL_FRIEND");
        i.putExtra("user_id", userId);
        sendBroadcast(i);
    }

    /**
     * Only the null check looks at the JSON; the stored flag and the broadcast tell other screens
     * that a friend request is pending.
     */
    private void handleNewFriend(JSONObject json) {
        if (json == null) {
            return;
        }
        SharedPrefs pref = SharedPrefs.getInstance(this);
        pref.putBoolean("SHAREPREF_NEW_FRIEND", true);
        sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_NEW_FRIEND"));
    }

    /**
     * type picks the tap target and the text: 24 opens the purchase page and shows msg, 22 opens
     * MsgDetailActivity with msg_id and shows title, 26 opens the order with msg_id as order_id
     * and shows msg. For example type 26 with msg "Order shipped" and msg_id "88" shows "Order
     * shipped" and opens order 88. Any other type gets a null intent.
     */
    private void handleNoticeMessage(int type, JSONObject json) {
        if (json == null) {
            return;
        }
        String title = json.optString("title");
        String msg = json.optString("msg");
        String time = json.optString("time");
        String msgId = json.optString("msg_id");
        String tickerText = "示例应用" + ":";
        PendingIntent intent;
        switch (type) {
            case 24:
                intent = buildPurchaseIntent();
                title = msg;
                break;
            case 22:
                intent = buildMsgDetailIntent(msgId);
                break;
            case 26:
                intent = buildOrderDetailIntent(msgId);
                title = msg;
                break;
            default:
                intent = null;
                break;
        }
        tickerText += title;
        // The fixed app name is the notification title and the chosen text is the body; the notice
        // flag and the broadcast follow whether or not a notification was shown.
        showNotification(noticeNotifyId, "示例应用", title, tickerText, intent);
        SharedPrefs pref = SharedPrefs.getInstance(this);
        pref.putBoolean("SHAREPREF_NEW_NOTICE", true);
        sendBroadcast(new Intent("ACTION_RECEIVE_NOTICE"));
    }

    /**
     * Broadcasts only while the "time" field, in epoch seconds, is still in the future: with the
     * clock at 1000 s a time of 900 is dropped and 1200 is sent. The "msg" extra carries the title
     * field.
     */
    private void handleRealtimeNotice(JSONObject json) {
        if (json == null) {
            return;
        }
        String title = json.optString("title");
        String msg = json.optString("msg");
        String time = json.optString("time");
        if (System.currentTimeMillis() / 1000L >= Long.valueOf(time)) {
            return;
        }
        Intent i = new Intent("ACTION_RECEIVE_NOTICE_REALTIME");
        i.putExtra("msg", title);
        i.putExtra("time", time);
        sendBroadcast(i);
    }

    /**
     * Forwards the payment result to EggplantPaymentCodeActivity.payAction listeners; status falls
     * back to -1 when code is absent, and receive_time is the server time of the raw message.
     */
    private void handlePaymentResult(PaymentMessage pm) {
        if (pm == null) {
            return;
        }
        JSONObject json = pm.getContentJson();
        if (json == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(EggplantPaymentCodeActivity.payAction);
        intent.putExtra("amt", json.optString("amt"));
        intent.putExtra("ent_name", json.optString("ent_name"));
        intent.putExtra("status", json.optInt("code", -1));
        intent.putExtra("msg", json.optString("msg"));
        intent.putExtra("receive_time", pm.rawMessage.serverTime);
        sendBroadcast(intent);
    }

    /**
     * Only reached for PaymentMessage instances, which onReceiveMessage checks before calling, so
     * the cast holds. Type 20 is a payment result, 21 a bill notification, 22/24/26 notices, 23 a
     * timed notice, 30 and 31 friend added and removed; other types are ignored.
     */
    private void dispatchCustomMessage(ParsedMessage pm) {
        PaymentMessage pmsg = (PaymentMessage) pm;
        int type = pmsg.getType();
        JSONObject json = pmsg.getContentJson();
        switch (type) {
            case 20:
                handlePaymentResult(pmsg);
                break;
            case 21:
                showEggplantNotification(json);
                break;
            case 22:
            case 24:
            case 26:
                handleNoticeMessage(type, json);
                break;
            case 23:
                handleRealtimeNotice(json);
                break;
            case 30:
                handleNewFriend(json);
                break;
            case 31:
                handleDeleteFriend(json);
                break;
            default:
                break;
        }
    }

    /**
     * prepare is called before any field is read. The item is stored and the chat list broadcast
     * goes out; the unread count then rises by one, keyed by to_ent_id for chat types 1 and 3 and
     * by the sender otherwise, unless that same id is the screen currently open.
     */
    private ChatLatestItem handleChatMessage(ParsedMessage pm) {
        pm.prepare();
        SharedPrefs pref = SharedPrefs.getInstance(this);
        String userId = pref.getString("userId", "");
        String friendId = pm.getMessage().sender;
        ChatMessageItem item = pm.toChatMessageItem(false, userId, friendId);
        ChatLatestItem latestItem = com.im.base.ChatHelper.saveMessage(this, item, null);
        sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_UPDATELIST"));
        if (item.getChat_type() == 1
                || item.getChat_type() == 3) {
            if (!item.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                com.im.base.ChatHelper.updateGroupUnreadCount(this, item.getTo_ent_id(), 1);
            }
        } else {
            if (!friendId.equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                com.im.base.ChatHelper.updateUnreadCount(this, friendId, 1);
            }
        }
        // The saved latest item is returned so onReceiveMessage can decide how to alert.
        return latestItem;
    }

    /**
     * Looks up the default notification ringtone each call and plays it on the notification
     * stream; if no default is set, or no Ringtone comes back, nothing plays.
     */
    private void playDefaultRingtone() {
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = null;
        if (notification != null) {
            r = RingtoneManager.getRingtone(getApplicationContext(),
                    notification);
            if (r != null) {
                r.setStreamType(AudioManager.STREAM_NOTIFICATION);
            }
        }
        if (r != null) {
            if (r.isPlaying()) {
                r.stop();
            } else {
                r.play();
            }
        }
    }

    /**
     * Builder for API 26 and later bound to channel "TIM"; auto-cancel removes the notification
     * once it is tapped, and the sound and vibration set here may be cleared by showNotification
     * afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildNotificationV26(String title, String msgBody, PendingIntent intent, int icon) {
        Notification.Builder builder;
        String CHANNEL_ID = "TIM";
        builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(msgBody)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .setVibrate(new long[]{100, 100, 200})
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        return builder;
    }

    /**
     * Below API 26 the context-only constructor is used; setOnlyAlertOnce keeps a re-posted
     * notification with the same id from sounding again.
     */
    private NotificationCompat.Builder buildCompatNotification(String title, String msgBody, PendingIntent intent, int icon) {
        NotificationCompat.Builder builder;
        String CHANNEL_ID = "TIM";
        long[] longs = {0, 500, 1000, 1500};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        builder.setContentText(msgBody).
                setContentIntent(intent).
                setContentTitle(title).
                setSmallIcon(icon)
                .setVibrate(longs)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOnlyAlertOnce(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setDefaults(Notification.DEFAULT_ALL);
        return builder;
    }

    /**
     * Each builder uses request code 0 with FLAG_UPDATE_CURRENT, so PendingIntents for the same
     * activity match and the newest extras replace those of an earlier one for that activity.
     */
    private PendingIntent buildBillListIntent() {
        PendingIntent pendingIntent;
        Intent intent = new Intent(this, EggplantBillListActivity.class);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Group chat types 1 and 3 also carry to_ent_id so the chat screen can open the group.
     */
    private PendingIntent buildChatIntent(ChatLatestItem item) {
        PendingIntent pendingIntent;
        Intent intent;
        intent = new Intent(this, ChatDetailActivity.class);
        intent.putExtra("to_id", item.getTo_id());
        intent.putExtra("to_name", item.getTo_name());
        intent.putExtra("to_head_url", item.getTo_head_avater());
        intent.putExtra("chat_type", item.getChat_type());
        if (item.getChat_type() == 1
                || item.getChat_type() == 3) {
            intent.putExtra("to_ent_id", item.getTo_ent_id());
        }
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private PendingIntent buildPurchaseIntent() {
        PendingIntent pendingIntent;
        Intent intent = new Intent(this, MyRichPurchaseNewActivity.class);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * msg_id is sent as an integer extra, parsed from the notice string.
     */
    private PendingIntent buildMsgDetailIntent(String msgId) {
        PendingIntent pendingIntent;
        Intent intent = new Intent(this, MsgDetailActivity.class);
        intent.putExtra("msg_id", Integer.valueOf(msgId));
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private PendingIntent buildOrderDetailIntent(String orderId) {
        PendingIntent pendingIntent;
        Intent intent = new Intent(this, MyShopOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Removing any pending message 3 first keeps at most one retry queued; two failures within 2
     * seconds lead to a single request 2 seconds after the second failure.
     */
    private void scheduleUserSigRetry() {
        mainHandler.removeMessages(3);
        mainHandler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * Status -6 starts a sig refresh and status 1 marks the login done and broadcasts success;
     * every other status is only logged.
     */
    @Override
    public void onConnectionStatusChange(int status) {
        LogUtils.d("imshc", "loginim result=" + status);
        if (status == -6) {
            requestUserSig();
        } else if (status == 1) {
            LogUtils.d("", "tcim login success");
            WildfireImManager.getInstance().onLoggedIn();
            sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("", "tcim onCreate");
        WildfireImManager.getInstance().addConnectionListener(this);
        WildfireImManager.getInstance().addReceiveListener(this);
    }

    /**
     * A message is skipped when it is null, sent by this user or already recorded by messageUid in
     * ReceivedMessageStore, or when conversion returns null. PaymentMessage results go to
     * dispatchCustomMessage and everything else is stored as chat; latestItem and msg keep only
     * the last chat message, so a batch raises at most one alert.
     */
    @Override
    public void onReceiveMessage(List<cn.wildfirechat.message.Message> messages, boolean hasMore) {
        SharedPrefs pref = SharedPrefs.getInstance(this);
        String userId = pref.getString("userId", "");
        ChatLatestItem latestItem = null;
        cn.wildfirechat.message.Message msg = null;
        for (cn.wildfirechat.message.Message message : messages) {
            if (message == null) continue;
            LogUtils.d("imshc", "receive message:"+message.toString());
            String friendId = message.sender;
            if (userId.equals(friendId)) {
                LogUtils.d("", "tcim receive selfmessage sender:" + friendId);
                continue;
            }
            if (ReceivedMessageStore.getInstance(this).isReceived(message.messageUid + "")) {
                continue;
            }
            ParsedMessage pm = MessageConverter.convert(message);
            if (pm == null) {
                continue;
            }
            LogUtils.d("", "tcim receive message bodytext:" + pm.getBodyText() + ", custom:" + pm.getCustom());
            if (pm instanceof PaymentMessage) {
                dispatchCustomMessage(pm);
            } else {
                latestItem = handleChatMessage(pm);
                msg = message;
            }
        }
        // Alerts only for single and group conversations. In the foreground the phone rings or
        // vibrates unless the user is already viewing that conversation (to_ent_id for types 1 and
        // 3, otherwise the sender); in the background a system notification is posted instead.
        if (latestItem != null && msg != null) {
            if (msg.conversation.type == Conversation.ConversationType.Group || msg.conversation.type == Conversation.ConversationType.Single) {
                if (ImSession.getInstance().isForeground()) {
                    if (latestItem.getChat_type() == 1
                            || latestItem.getChat_type() == 3) {
                        if (!latestItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentUrl()))
                            notifyByRingAndVibrate();
                    } else {
                        if (!msg.sender.equals(EETOPINApplication.getInstance().getCurrentUrl()))
                            notifyByRingAndVibrate();
                    }
                } else {
                    showChatNotification(latestItem);
                }
            }
        }
    }

    /**
     * Each start logs in again with the saved credentials; START_STICKY asks the system to
     * recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("", "tcim onStartCommand");
        startCount = 1;
        loginWithSavedUser();
        return START_STICKY;
    }

    /**
     * Binding is not offered; clients start the service instead.
     */
    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
}
