/*
 * Runs as a started Android service that keeps the user signed in to one of two IM backends and
 * turns their incoming messages into local chat data, broadcasts and alerts.
 * Configuration.IM_IS_OPEN picks the backend: 1 uses Tencent, 2 uses Wildfire, and 0 or below
 * skips login. onStartCommand makes the service foreground and calls loginIm. A rejected Tencent
 * login or a Wildfire status of -6 leads to requestUserSig, whose reply goes through handleUserSig
 * and back into loginIm; other Tencent failures retry later through mainHandler. Batches from
 * onNewMessages (Tencent) and onReceiveMessage (Wildfire) are filtered, then split: custom typed
 * messages go through handleCustomMessage, chat messages through saveReceivedMessage, and the last
 * saved chat message in a batch decides whether there is a sound, a vibration or a system
 * notification.
 */
package com.im;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnReceiveMessageListener;

import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MsgDetailActivity;
import com.cn.tc.client.eetopin.activity.MyRichPurchaseNewActivity;
import com.cn.tc.client.eetopin.activity.MyShopOrderDetailActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillRecordActivity;
import com.cn.tc.client.eetopin.db.ReceivedMessageStore;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.NotificationUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.im.base.ImMessage;
import com.im.base.ChatHelper;
import com.im.tencent.TencentMessage;
import com.im.tencent.TencentMessageConverter;
import com.im.tencent.TencentImManager;
import com.im.wildfire.PaymentMessage;
import com.im.wildfire.MessageConverter;
import com.im.wildfire.WildfireImManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * Registers itself with both SDKs in onCreate and unregisters in onDestroy, so all SDK callbacks
 * below arrive only between those two calls.
 */
public class IService extends Service implements TIMMessageListener, TIMUserStatusListener, OnReceiveMessageListener, OnConnectionStatusChangeListener {
    /**
     * Kept between calls so a new text replaces the one on a toast that is still showing, instead
     * of queuing another toast.
     */
    private Toast toast;
    /**
     * The values in msg.what that mainHandler switches on.
     */
    private final int MSG_SHOW_TOAST = 1;
    private final int MSG_LOGIN_IM = 2;
    private final int MSG_REQUEST_USER_SIG = 3;
    private final int MSG_RESET_RECONNECT = 4;
    /**
     * Fixed notification ids, one per category: chat, notice, life message and the foreground
     * service notification.
     */
    private final int NOTIFICATION_ID_CHAT = 990;
    private final int NOTIFICATION_ID_NOTICE = 9991;
    private final int NOTIFICATION_ID_LIFE = 99992;
    private final int NOTIFICATION_ID_FOREGROUND = 999993;
    private final long RETRY_DELAY_MS = 200L;
    /**
     * Multiplier for the delay between Tencent login retries. It is reset to 1 on every start
     * command and grows by one after each failure that is not a signature error.
     */
    private int loginRetryCount = 1;
    /**
     * Gate that lets a Wildfire -6 status fetch a new signature at most once per 60 seconds;
     * MSG_RESET_RECONNECT sets it back to true.
     */
    private boolean canReconnect = true;
    /**
     * Bound to the main looper, so toasts, login retries and the reconnect reset run on the main
     * thread, whatever thread the SDK callback came from.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_TOAST:
                    String toastText = (String) msg.obj;
                    if (toast != null && toast.getView().isShown()) {
                        toast.setText(toastText);
                    } else {
                        toast = Toast.makeText(IService.this, toastText, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                    break;
                // The listener is bound again before each retried Tencent login.
                case MSG_LOGIN_IM:
                    TencentImManager.getInstance().bindListener(IService.this);
                    loginIm();
                    break;
                case MSG_REQUEST_USER_SIG:
                    requestUserSig();
                    break;
                case MSG_RESET_RECONNECT:
                    canReconnect = true;
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Clearing pending requests first keeps at most one queued, so repeated failures mean one
     * request 2000 ms after the latest failure.
     */
    private void scheduleUserSigRetry() {
        mainHandler.removeMessages(MSG_REQUEST_USER_SIG);
        mainHandler.sendEmptyMessageDelayed(MSG_REQUEST_USER_SIG, 2000);
    }

    /**
     * Uses the stored userId and USER_SIG. Wildfire gets no callback; its result comes back
     * through onConnectionStatusChange.
     */
    private void loginIm() {
        if (Configuration.IM_IS_OPEN <= 0) {
            return;
        }

        SharedPrefs prefs = SharedPrefs.getInstance(this);
        String user_id = prefs.getString("userId","");
        String user_sig = prefs.getString("USER_SIG","");
        LogUtils.d("tcim", "user_id = " + user_id);
        LogUtils.d("tcim", "user_sig = " + user_sig);

        if (Configuration.IM_IS_OPEN == 2)
            WildfireImManager.getInstance().login(user_id, user_sig, null);
        else if (Configuration.IM_IS_OPEN == 1)
            TencentImManager.getInstance().login(user_id, user_sig, new TIMCallBack() {//登录IM聊天
                @Override
                public void onError(int i, String s) {
                    LogUtils.d("tcim", "tcim login fail:"+i+"-"+s);
                    // A signature error fetches a new signature, and a successful fetch calls
                    // loginIm again. Any other error retries with the same credentials after 2000
                    // ms times the counter: the first failure waits 2000 ms, the second 4000 ms,
                    // the third 6000 ms.
                    if(i == 70001 || i==70003){
                        //70001: UserSig 已经失效
                        //70003: UserSig 非法
                        requestUserSig();
                    }else {
                        mainHandler.sendEmptyMessageDelayed(MSG_LOGIN_IM, 2000*(loginRetryCount++));
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtils.d("tcim", "tcim login success");
                    // Tells the manager and then broadcasts, so listening screens learn that chat
                    // is ready; the Wildfire path sends the same broadcast on status 1.
                    TencentImManager.getInstance().notifyLoginSuccess();
                    sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS"));

                }
            });
    }

    /**
     * Posts the user id, the device UUID and the common parameters to the signature endpoint. Any
     * network failure retries 2000 ms later through scheduleUserSigRetry.
     */
    private void requestUserSig() {
        SharedPrefs prefs = SharedPrefs.getInstance(this);
        String user_id = prefs.getString("userId","");

        String url = Configuration.HTTP_HOST + "login/generateusersig";
        HashMap<String, String> params=new HashMap<>();
        CommonParams.addCommonParams(params);
        params.put("user_id", user_id);
        params.put("clientId", UUID.getDeviceUUID(this));

        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                scheduleUserSigRetry();
            }

            @Override
            public void onResponseSuccess(String response) {
                handleUserSig(response);
            }
        });
    }

    /**
     * Uses EETOPINApplication.retryCount as two bit flags: bit 0 plays the sound and bit 1
     * vibrates. A value of 3 does both, 2 only vibrates, and 0 does nothing.
     */
    private void notifyNewMessage() {
        if(!EETOPINApplication.enabled) return;

        boolean playSound = (EETOPINApplication.retryCount & 1) != 0;
        boolean vibrate = (EETOPINApplication.retryCount & 2) != 0;

        if (playSound) playRingtone();

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    private void handleUserSig(String response) {
        // A null result means the reply could not be turned into JSON, which gets the same 2000 ms
        // retry as a failed request.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            scheduleUserSigRetry();
            return;
        }

        // Only status 0 with a non-empty bizobj stores the new signature and logs in again. Status
        // 0 with an empty bizobj stops here and schedules no retry.
        if(JsonUtils.getStatus(jsonObject).getStatus_code() == 0){
            String user_sig = jsonObject.optString("bizobj");
            if(TextUtils.isEmpty(user_sig)) return;
            SharedPrefs.getInstance(IService.this).putString("USER_SIG", user_sig);

            loginIm();
        }else {
            scheduleUserSigRetry();
        }
    }

    /**
     * All notifications in the service go through this check of EETOPINApplication.enabled, so
     * when it is false there are no notifications.
     */
    private void sendNotification(int id, String ticker, String title, String contentTitle, PendingIntent pendingIntent) {
        if(!EETOPINApplication.enabled) return;
        NotificationUtils.getInstance(this).sendNotification(id, ticker, title, contentTitle, pendingIntent);
    }

    /**
     * Passes the contact name as ticker, the body as title and "name: body" as content title, and
     * opening the notification leads to that conversation.
     */
    private void notifyChatMessage(ChatLatestItem chatLatestItem) {
        String toName = chatLatestItem.getTo_name();
        String body = chatLatestItem.getBody();
        PendingIntent pendingIntent = createChatIntent(chatLatestItem);
        sendNotification(NOTIFICATION_ID_CHAT, toName, body, toName + ": " + body,  pendingIntent);
    }

    /**
     * Shows the msg field under a fixed app title, and tapping the notification opens the bill
     * record screen.
     */
    private void handleLifeMessage(JSONObject customObject) {
        if (customObject == null) return;

        String title = customObject.optString("title");
        String msg = customObject.optString("msg");

        PendingIntent pendingIntent = createBillRecordIntent();
        sendNotification(NOTIFICATION_ID_LIFE, "茄子生活", msg, "茄子生活:" + msg, pendingIntent);
    }

    /**
     * Does nothing if the payload has no user_id. Otherwise it deletes the local chat first, then
     * the contact, then broadcasts the id so open screens can drop that friend.
     */
    private void handleDeleteFriend(JSONObject customObject) {
        if (customObject == null) {
            return;
        }

        String user_id = customObject.optString("user_id");
        if (TextUtils.isEmpty(user_id)) {
            return;
        }

        //delete local chat
        ChatHelper.deleteFriendChat(this, user_id);

        //delete local friend
        ContactDao.getInstance(this).deleteContact(user_id);

        //send broadcast
        Intent intent = new Intent("CHAT_BROADCAST_ACTION_DEL_FRIEND");
        intent.putExtra("user_id", user_id);
        sendBroadcast(intent);
    }

    /**
     * The flag is stored before the broadcast, so a screen that rereads the flag when the
     * broadcast arrives sees it set.
     */
    private void handleNewFriend(JSONObject customObject) {
        if (customObject == null) {
            return;
        }

        //set new friend flag
        SharedPrefs.getInstance(this).putBoolean("SHAREPREF_NEW_FRIEND", true);

        //send broadcast, update ui
        sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_NEW_FRIEND"));
    }

    /**
     * Picks the tap target by type. 22 opens the message detail for msg_id. 24 opens the purchase
     * screen and shows msg as the title. 26 opens the order detail, passing msg_id as the order
     * id, and also shows msg. Any other type leaves pendingIntent null. The notice flag and the
     * broadcast are set even when notifications are disabled.
     */
    private void handleNoticeMessage(int type, JSONObject customObject) {
        if (customObject == null) return;

        String title = customObject.optString("title");
        String msg = customObject.optString("msg");
        String time = customObject.optString("time");
        String msg_id = customObject.optString("msg_id");

        PendingIntent pendingIntent = null;
        if (type == 22) {
            pendingIntent = createMsgDetailIntent(msg_id);
        } else if (type == 24) {
            pendingIntent = createRichPurchaseIntent();
            title = msg;
        } else if (type == 26) {
            pendingIntent = createOrderDetailIntent(msg_id);
            title = msg;
        }

        sendNotification(NOTIFICATION_ID_NOTICE, "茄子生活", title, "茄子生活:" + title, pendingIntent);

        //set new notice flag
        SharedPrefs.getInstance(IService.this).putBoolean("SHAREPREF_NEW_NOTICE", true);

        sendBroadcast(new Intent("ACTION_RECEIVE_NOTICE"));
    }

    private void handleRealtimeNotice(JSONObject customObject) {
        if (customObject == null) return;

        String msg = customObject.optString("title");
        String detail = customObject.optString("msg");
        String time = customObject.optString("time");

        // The time field is compared with whole seconds, not milliseconds. For example, with the
        // clock at 500 s, a time of 600 is broadcast, while 500 or less is dropped.
        long millis = Long.valueOf(time);
        long currentMillis = System.currentTimeMillis();
        long currentSeconds = currentMillis / 1000;
        // notices whose time has already passed are dropped
        if (currentSeconds >= millis) return;

        Intent intent = new Intent("ACTION_RECEIVE_NOTICE_REALTIME");
        intent.putExtra("msg", msg);
        intent.putExtra("time", time);
        sendBroadcast(intent);
    }

    /**
     * Reads the content itself through getContentJson, so it ignores the object
     * handleCustomMessage already parsed.
     */
    private void handlePaymentMessage(ImMessage imMessage) {
        if (imMessage == null) {
            return;
        }

        JSONObject customObject = getContentJson(imMessage);
        if (customObject == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(EggplantPaymentCodeActivity.payAction);
        // Limits the payment broadcast to this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("amt", customObject.optString("amt"));
        intent.putExtra("ent_name", customObject.optString("ent_name"));
        // Status is -1 when the payload has no code field.
        intent.putExtra("status", customObject.optInt("code", -1));
        intent.putExtra("msg", customObject.optString("msg"));
        intent.putExtra("receive_time", imMessage.getReceiveTime());
        sendBroadcast(intent);
    }

    /**
     * getMessageType returns 0 for any message that is neither TencentMessage nor PaymentMessage;
     * 0 matches no case, so such messages are ignored.
     */
    private void handleCustomMessage(ImMessage imMessage) {
        int type = getMessageType(imMessage);
        JSONObject customObject = getContentJson(imMessage);
        switch (type){
            case 20:
                handlePaymentMessage(imMessage);
                break;
            case 21:
                handleLifeMessage(customObject);
                break;
            case 22:
            case 24:
            case 26:
                handleNoticeMessage(type, customObject);
                break;
            case 23:
                handleRealtimeNotice(customObject);
                break;
            case 31:
                handleDeleteFriend(customObject);
                break;
            case 30:
                handleNewFriend(customObject);
                break;
        }
    }

    /**
     * Calls prepare, builds the stored item using the current user id, and updates the
     * conversation's latest entry. UPDATELIST is broadcast before the unread counters change. Chat
     * types 1 and 3 count unread messages per group target; all other types count per sender. The
     * count is not raised when that conversation is the one currently open (getCurrentUrl).
     */
    private ChatLatestItem saveReceivedMessage(ImMessage message, String sender, boolean selfMessage) {
        message.prepare();
        ChatMessageItem chatMessageItem = message.toChatMessageItem(selfMessage, SharedPrefs.getInstance(this).getString("userId", ""), sender);
        ChatLatestItem chatLatestItem = ChatHelper.updateLatestItem(this, chatMessageItem, null);

        sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_UPDATELIST"));

        if(chatMessageItem.getChat_type() != 1
                && chatMessageItem.getChat_type() != 3) {
            //update latest
            if(!sender.equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                ChatHelper.updateUnreadCount(this, sender, 1);
            }
        }else {
            //update latest
            if(!chatMessageItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentUrl()))
                ChatHelper.updateGroupUnreadCount(this, message.getTargetId(), 1);
        }
        return chatLatestItem;
    }

    private void playRingtone() {
        // When no default notification sound is set, or no Ringtone can be made for it, nothing
        // plays.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        Ringtone mRingtone = null;
        if (notification != null) {
            mRingtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            if (mRingtone != null) {
                mRingtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
            }
        }

        if(mRingtone != null) {
            if (mRingtone.isPlaying()) {
                mRingtone.stop();
            } else {
                mRingtone.play();
            }
        }
    }

    /**
     * Only the two custom message classes carry a type number; 0 means "not custom".
     */
    private int getMessageType(ImMessage message) {
        if (message instanceof TencentMessage)
            return ((TencentMessage)message).getMessageType();
        else if (message instanceof PaymentMessage)
            return ((PaymentMessage)message).getMessageType();

        return 0;

    }

    /**
     * Null tells every handler downstream to do nothing.
     */
    private JSONObject getContentJson(ImMessage message) {
        if (message instanceof TencentMessage)
            return ((TencentMessage)message).getContentJson();
        else if (message instanceof PaymentMessage)
            return ((PaymentMessage)message).getContentJson();

        return null;
    }

    /**
     * All PendingIntents here use request code 0 with FLAG_UPDATE_CURRENT, so a new one for the
     * same activity updates the extras of the existing one instead of making a second one.
     */
    private PendingIntent createBillRecordIntent() {
        Intent intent = new Intent(this, BillRecordActivity.class);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Because of FLAG_UPDATE_CURRENT, the chat notification always opens the most recent
     * conversation, even if several conversations raised it.
     */
    private PendingIntent createChatIntent(ChatLatestItem chatLatestItem) {
        Intent intent = new Intent(this, ChatDetailActivity.class);
        intent.putExtra("to_id", chatLatestItem.getTo_id());
        intent.putExtra("to_name", chatLatestItem.getTo_name());
        intent.putExtra("to_head_url", chatLatestItem.getTo_head_avater());
        intent.putExtra("chat_type", chatLatestItem.getChat_type());
        // Group-style chat types 1 and 3 also need the group id, the same id that
        // saveReceivedMessage checks for unread counts.
        if(chatLatestItem.getChat_type() == 1
                || chatLatestItem.getChat_type() == 3) {
            intent.putExtra("to_ent_id", chatLatestItem.getTo_ent_id());
        }
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createRichPurchaseIntent() {
        Intent intent = new Intent(this, MyRichPurchaseNewActivity.class);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createMsgDetailIntent(String msg_id) {
        // Unlike the other targets, from_notify is true only when the app is not in the
        // foreground.
        boolean fromNotify = !ImSession.getInstance().isForeground();
        Intent intent = new Intent(this, MsgDetailActivity.class);
        // msg_id is passed as an Integer, so it must be numeric.
        intent.putExtra("msg_id", Integer.valueOf(msg_id));
        intent.putExtra("from_notify", fromNotify);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createOrderDetailIntent(String order_id) {

        Intent intent = new Intent(this, MyShopOrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("from_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Wildfire status callback. Status -6 fetches a new signature and arms a 60-second timer
     * before it can do so again; status 1 sends the same login broadcast as a Tencent success.
     */
    @Override
    public void onConnectionStatusChange(int i) {
        LogUtils.d("imshc", "loginim result=" + i);
        if (i == -6) {
            if (!canReconnect) {
                return;
            }
            canReconnect = false;
            if (mainHandler != null) {
                mainHandler.sendEmptyMessageDelayed(MSG_RESET_RECONNECT, 60000);
            }
            requestUserSig();
        } else if (i == 1) {
            LogUtils.d("", "tcim login success");
            sendBroadcast(new Intent("CHAT_BROADCAST_ACTION_IMLOGINSUCCESS"));
        }
    }

    /**
     * Only sets up the SDK and the listeners; login waits for onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("", "tcim onCreate");
        TencentImManager.getInstance().init(this);
        TencentImManager.getInstance().initListeners(this, this);
        WildfireImManager.getInstance().addReceiveListener(this);
        WildfireImManager.getInstance().addConnectionListener(this);
    }

    @Override
    public void onDestroy() {
        LogUtils.d("", "tcim onDestroy");
        // Drops pending toasts, login retries, signature retries and the reconnect reset, so none
        // of them run after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        TencentImManager.getInstance().removeListener(this);
        WildfireImManager.getInstance().removeListener(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onForceOffline() {
    }

    /**
     * Tencent batch handler. It drops null messages, messages that fail to convert, type 54,
     * messages the user sent, and ids already in ReceivedMessageStore. TencentMessage instances
     * are custom payloads, and everything else is saved as chat. Only the last saved message is
     * kept for alerting.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        String selfId = SharedPrefs.getInstance(this).getString("userId", "");
        ChatLatestItem latestItem = null;
        TIMMessage targetMessage = null;
        for (TIMMessage timMessage : list) {

            if(timMessage == null) {
                continue;
            }

            ImMessage imMessage = TencentMessageConverter.convert(timMessage);

            if(imMessage == null) {
                continue;
            }
            LogUtils.d("xiaoxiao", "tcim service receive message:" + imMessage.getBodyText());
            // Type 54 messages are skipped before the sender and duplicate checks.
            if (imMessage.getType() == 54) {
                continue;
            }

            String sender = timMessage.getSender();

            boolean selfMessage = selfId.equals(sender);
            if(selfMessage) {
                LogUtils.d("", "tcim receive selfmessage sender:" + sender);
                continue;
            }

            if(ReceivedMessageStore.getInstance(this).isReceived(timMessage.getMsgId())) {
                continue;
            }

            LogUtils.d("", "tcim receive message bodytext:" + imMessage.getBodyText() + ", custom:" + imMessage.getCustom());

            if(imMessage instanceof TencentMessage) {
                handleCustomMessage(imMessage);
            }else {
                latestItem = saveReceivedMessage(imMessage, sender, selfMessage);
                targetMessage = timMessage;
            }
        }

        // Alerts only for group or one-to-one conversations. In the foreground it plays sound or
        // vibrates unless that chat is already open, matching the sender for single chats or
        // to_ent_id for types 1 and 3. In the background it posts a system notification.
        if(latestItem != null && targetMessage != null && (targetMessage.getConversation().getType() == TIMConversationType.Group
                || targetMessage.getConversation().getType() == TIMConversationType.C2C) && !targetMessage.isSelf()) {

            if(ImSession.getInstance().isForeground()) {
                if (latestItem.getChat_type() != 1
                        && latestItem.getChat_type() != 3) {
                    if (!targetMessage.getSender().equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                        notifyNewMessage();
                    }
                } else {
                    if (!latestItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                        notifyNewMessage();
                    }
                }
            }else {
                notifyChatMessage(latestItem);
            }
        }
        return false;
    }

    /**
     * Wildfire batch handler. Unlike the Tencent path, it keeps messages the user sent. Their
     * sender is replaced by the conversation target, so they are stored under the other party.
     * Duplicates are checked by messageUid before conversion.
     */
    @Override
    public void onReceiveMessage(List<cn.wildfirechat.message.Message> list, boolean b) {
        String selfId = SharedPrefs.getInstance(this).getString("userId", "");
        ChatLatestItem latestItem = null;
        cn.wildfirechat.message.Message targetMessage = null;
        for (cn.wildfirechat.message.Message message : list) {
            if (message == null) {
                continue;
            }
            LogUtils.d("imshc", "receive message:" + message.toString());
            String sender = message.sender;
            boolean selfMessage = selfId.equals(sender);
            if (selfMessage) {
                LogUtils.d("", "tcim receive selfmessage sender:" + sender);
                // After this change, sender names the other party, and the store, the unread
                // counters and the alerts all use it.
                sender = message.conversation.target;
            }

            if(ReceivedMessageStore.getInstance(this).isReceived("" + message.messageUid)) {
                continue;
            }
            ImMessage imMessage = MessageConverter.convert(message);

            if(imMessage == null) {
                continue;
            }
            LogUtils.d("", "tcim receive message bodytext:" + imMessage.getBodyText() + ", custom:" + imMessage.getCustom());

            if(imMessage instanceof PaymentMessage) {
                // custom messages sent by this user are skipped
                if (!selfMessage) {
                    handleCustomMessage(imMessage);
                }
            }else {
                ChatLatestItem item = saveReceivedMessage(imMessage, sender, selfMessage);
                // messages this user sent from another device are saved but raise no alert
                if (!selfMessage) {
                    latestItem = item;
                    targetMessage = message;
                }
            }
        }

        // Uses the same foreground and background alert rule as the Tencent handler, applied to
        // the last message not sent by this user.
        if(latestItem != null && targetMessage != null) {
            if(targetMessage.conversation.type == Conversation.ConversationType.Group
                    || targetMessage.conversation.type == Conversation.ConversationType.Single) {

                if (ImSession.getInstance().isForeground()) {
                    if (latestItem.getChat_type() != 1
                            && latestItem.getChat_type() != 3) {
                        if (!targetMessage.sender.equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                            notifyNewMessage();
                        }
                    } else {
                        if (!latestItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentUrl())) {
                            notifyNewMessage();
                        }
                    }
                } else {
                    notifyChatMessage(latestItem);
                }
            }
        }
    }

    /**
     * Each start command makes the service foreground again with a silent notification, resets the
     * retry multiplier so the backoff starts at 2000 ms, and logs in again. START_STICKY asks the
     * system to restart the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("", "tcim onStartCommand");
        startForeground(NOTIFICATION_ID_FOREGROUND, NotificationUtils.getInstance(this).silentForegroundNotification().build());
        loginRetryCount = 1;
        loginIm();
        return START_STICKY;
    }

    @Override
    public void onUserSigExpired() {
        LogUtils.d("", "tcim onUserSigExpired");
    }
}
