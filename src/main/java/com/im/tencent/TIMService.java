/*
 * Keeps the Tencent IM SDK logged in as the stored user and turns incoming IM messages into local
 * chat records, in-app broadcasts, sounds, vibration and status-bar notifications. onCreate
 * registers the service as message and user-status listener, and each onStartCommand calls loginIm
 * with the stored "userId" and "USER_SIG". requestUserSig fetches a new signature over HTTP;
 * handleUserSigResponse stores it and logs in again, or queues a retry on the main-looper handler.
 * onNewMessages drops own and already-stored messages, sends custom messages through
 * dispatchCustomMessage by type code, and saves the others via saveImMessage before giving at most
 * one alert per batch. Forced offline and expired signature both end in forceLogout.
 */
package com.im.tencent;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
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

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantBillListActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MsgDetailActivity;
import com.cn.tc.client.eetopin.activity.MyRichPurchaseNewActivity;
import com.cn.tc.client.eetopin.activity.MyShopOrderDetailActivity;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.db.ChatMessageDao;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.im.ImSession;
import com.im.base.ChatHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * Registered with the SDK in onCreate both as the receiver of new messages and as the listener for
 * forced-offline and signature-expiry events.
 */
public class TIMService extends Service implements TIMMessageListener, TIMUserStatusListener{
    /**
     * Message codes for the main-looper handler; stateThree is the code scheduleLoginRetry posts
     * and cancels.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;


    /**
     * Separate ids per notification kind: every chat notification reuses 990, so a newer chat
     * replaces the older one in the status bar instead of stacking, and notices and activity
     * notifications likewise each replace their own previous entry.
     */
    private final int NOTIFY_ID_GROUP = 990;
    private final int NOTIFY_ID_NOTICE = 9991;
    private final int NOTIFY_ID_ACTIVITY = 99992;

    /**
     * Vibration length in milliseconds for the in-app cue in notifyFeedback.
     */
    private final long VIBRATE_MS = 200;

    /**
     * Reset to FLAG_NOT_STARTED on every onStartCommand.
     */
    int started=FLAG_NOT_STARTED;
    private final static int FLAG_NOT_STARTED = 1;
    Toast toast;
    /**
     * Bound to the main looper in the constructor, so delayed login retries and toast requests are
     * handled on the main thread whatever thread posts them.
     */
    Handler handler;

    /**
     * The handler exists before onCreate runs, so any callback that posts to it later always finds
     * it set.
     */
    public TIMService() {
        handler=new MainHandler(this,Looper.getMainLooper());
    }

    /**
     * Every PendingIntent in this class uses request code 0 with FLAG_UPDATE_CURRENT;
     * PendingIntents for the same activity match regardless of extras, so a newer one replaces the
     * extras of the older one. SINGLE_TOP with CLEAR_TOP reuses an existing instance of the
     * activity instead of stacking a copy.
     */
    private PendingIntent createRichPurchaseIntent() {
        Intent it = new Intent(this, MyRichPurchaseNewActivity.class);
        it.putExtra("from_notify",true);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pit = PendingIntent.getActivity(this,0,it,PendingIntent.FLAG_UPDATE_CURRENT);
        return pit;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Removing any pending retry first collapses repeated failures into a single retry 2000 ms
     * after the latest one; MainHandler receives the stateThree message.
     */
    final void scheduleLoginRetry(){
        handler.removeMessages(stateThree);
        handler.sendEmptyMessageDelayed(stateThree,2000);
    }
    /**
     * Does nothing unless Configuration.IM_IS_OPEN is 1. Missing preferences come back as empty
     * strings and are passed to the SDK unchanged; the outcome goes to LoginCallback.
     */
    final void loginIm(){
        if(Configuration.IM_IS_OPEN != 1){
            return;
        }
        SharedPrefs sharedPrefs=SharedPrefs.getInstance(TIMService.this);
        String accountId= sharedPrefs.getString("userId","");
        String userSig=sharedPrefs.getString("USER_SIG","");
        TencentImManager.getInstance().login(accountId,userSig,new LoginCallback(TIMService.this));
    }
    /**
     * Posts the common request parameters plus user_id to login/generateusersig and hands the
     * reply to UserSigCallback.
     */
    final void requestUserSig(){
        SharedPrefs sharedPrefs=SharedPrefs.getInstance(TIMService.this);
        final String accountId= sharedPrefs.getString("userId","");
        String requestUrl = Configuration.HTTP_HOST+"login/generateusersig";
        HashMap<String, String> params = new HashMap<>();
        CommonParams.addCommonParams(params);
        params.put("user_id", accountId);
        HttpHelper.request(requestUrl, params, new UserSigCallback(TIMService.this));
    }
    @Override
    public void onForceOffline() {
        forceLogout();
    }

    @Override
    public void onUserSigExpired() {
        LogUtils.d("","tcim onUserSigExpired");
        forceLogout();
    }

    /**
     * In-app cue with no status-bar entry, used when the app is in front. notifyMode is a bit set:
     * bit value 1 enables sound and 2 enables vibration, so mode 3 gives both and mode 2 vibration
     * only.
     */
    private void notifyFeedback(){
        if(!EETOPINApplication.notifyEnabled){
            return;
        }

        boolean sound= (EETOPINApplication.notifyMode&1)!=0 ;
        boolean vibrate=(EETOPINApplication.notifyMode&2)!=0;
        if(sound){
            playRingtone();
        }
        if(vibrate){
            ((Vibrator)this.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("","tcim onCreate");
        TencentImManager.getInstance().addMessageListener((TIMMessageListener)TIMService.this);
        TencentImManager.getInstance().initListeners(TIMService.this,this);
    }

    /**
     * Handles custom type 31. An empty user_id does nothing; otherwise the friend's chat and
     * contact row are deleted before the broadcast, so receivers reload data that no longer holds
     * the friend. setPackage limits the broadcast to this app.
     */
    private void handleDelFriend(JSONObject obj) {
        if(obj==null){
            return;
        }
        String user_id=obj.optString("user_id");
        if(!TextUtils.isEmpty(user_id)){
            ChatHelper.deleteFriendChat(TIMService.this, user_id);
            ContactDao.getInstance(TIMService.this).delete(user_id);
            Intent intent = new Intent("CHAT_BROADCAST_ACTION_DEL_FRIEND");
            intent.setPackage(getPackageName());
            intent.putExtra("user_id",user_id);
            sendBroadcast(intent);
        }
    }

    /**
     * Outcomes: undecodable reply, retry in 2 s; status 0 with a non-empty bizobj, store it as
     * USER_SIG and log in again; status 0 with an empty bizobj, nothing happens and no retry is
     * queued; any other status, retry in 2 s.
     */
    void handleUserSigResponse(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if(object == null){
            scheduleLoginRetry();
            return;
        }
        int code = JsonUtils.getStatus(object).getStatus_code();
        if (code == 0) {
            String userSig=object.optString("bizobj");
            if(!TextUtils.isEmpty(userSig)){
                SharedPrefs.getInstance(TIMService.this).putString("USER_SIG",userSig);
                loginIm();
            }
        } else {
            scheduleLoginRetry();
        }
    }
    @Override
    public void onDestroy() {
        // Detaches from the SDK before the service goes away so new messages no longer reach this
        // instance.
        TencentImManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }
    /**
     * Checks whether the top activity of the most recent task belongs to this app's package. If
     * so, logout is called with its last flag true and a conflict toast is shown with the current
     * time as HH:mm, for example "14:05" filled into chat_error_login_conflict; otherwise logout
     * runs with that flag false and no toast.
     */
    private void forceLogout(){
        boolean isInMainTask = false;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo > list = am.getRunningTasks(1);
        if(list!=null && !list.isEmpty()){
            ComponentName cn = list.get(0).topActivity;
            if(cn!=null&&cn.getPackageName().equals("com.cn.tc.client.eetopin")){
                isInMainTask = true;
            }
        }
        if(isInMainTask){
            AppUtils.logout(TIMService.this, true, true);
            String message = String.format(getString(R.string.chat_error_login_conflict), TimeUtils.FormatTimeFormMS(System.currentTimeMillis(), "HH:mm"));
            showToast(message);
        }else{
            AppUtils.logout(TIMService.this, true, false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("","tcim onStartCommand");
        started=FLAG_NOT_STARTED;
        loginIm();
        return START_STICKY;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        ChatLatestItem latestItem=null;
        TIMMessage firstMsg=null;
        SharedPrefs sharedPrefs=SharedPrefs.getInstance(TIMService.this);
        final String selfAccountId=sharedPrefs.getString("userId","");
        for (TIMMessage timMessage:msgs){
            if(timMessage==null){
                continue;
            }
            String sender=timMessage.getSender();
            if(selfAccountId.equals(sender)){
                LogUtils.d("","tcim receive selfmessage sender:"+sender);
                continue;
            }
            if(ChatMessageDao.getInstance(TIMService.this).isMessageExist(timMessage.getMsgId())){
                continue;
            }
            TencentMessageBase tencentMessage= TencentMessageConverter.convert(timMessage);
            if (tencentMessage != null) {
                LogUtils.d("","tcim receive message bodytext:"+tencentMessage.getBodyText()+", custom:"+tencentMessage.getCustom());
                if(tencentMessage instanceof TencentMessage){
                    dispatchCustomMessage(tencentMessage);
                }else {
                    latestItem=saveImMessage(tencentMessage);
                    firstMsg=timMessage;
                }
            }
        }
        // Alerts only for group or one-to-one conversations not sent by this user. In the
        // foreground, chat types 1 and 3 compare the enterprise id and the other types compare the
        // sender with the open chat id, so the chat on screen gets no cue; in the background a
        // status-bar notification is posted instead.
        if(latestItem!=null&&firstMsg!=null
                &&(firstMsg.getConversation().getType()==TIMConversationType.Group
                ||firstMsg.getConversation().getType()==TIMConversationType.C2C)
                &&!firstMsg.isSelf()){
            if(ImSession.getInstance().isForeground()) {
                if(latestItem.getChat_type()==1 ||
                        latestItem.getChat_type()==3) {
                    if(!latestItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentChatId())){
                        notifyFeedback();
                    }
                }else{
                    if(!firstMsg.getSender().equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                        notifyFeedback();
                    }
                }
            }else {
                notifyChatMessage(latestItem);
            }
        }
        // Returns false after handling the batch.
        return false;
    }

    /**
     * Type codes: 20 payment broadcast, 21 activity notification, 23 real-time notice, 22, 24 and
     * 26 notice notification, 30 new friend, 31 deleted friend; any other code is ignored.
     */
    private void dispatchCustomMessage(TencentMessageBase message) {
        TencentMessage customMessage=(TencentMessage)message;
        int customMessageType=customMessage.getMessageType();
        final JSONObject context=customMessage.getContentJson();
        if(customMessageType==20) {//微支付到帐通知
            broadcastPaymentResult(customMessage);
        } else if (customMessageType == 21) {
            showActivityNotification(context);
        } else if (customMessageType == 23) {//实时公告
            handleRealtimeNotice(context);
        }else if (customMessageType == 22 ||
                customMessageType == 24 ||
                customMessageType == 26 ) {
            showNoticeNotification(customMessageType,context);
        } else if(customMessageType==30){
            handleNewFriend(context);
        } else if(customMessageType==31){
            handleDelFriend(context);
        }
    }

    /**
     * The flag is stored before the broadcast so the new-friend marker survives even when no
     * receiver is registered at that moment.
     */
    private void handleNewFriend(JSONObject obj) {
        if(obj==null){
            return;
        }
        SharedPrefs.getInstance(this).putBoolean("SHAREPREF_NEW_FRIEND", true);
        Intent intent = new Intent("CHAT_BROADCAST_ACTION_NEW_FRIEND");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * msg_id from the notice payload is passed here as the order id.
     */
    private PendingIntent createOrderDetailIntent(String orderId) {
        Intent it = new Intent(this, MyShopOrderDetailActivity.class);
        it.putExtra("order_id",orderId);
        it.putExtra("from_notify",true);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pit = PendingIntent.getActivity(this,0,it,PendingIntent.FLAG_UPDATE_CURRENT);
        return pit;
    }

    /**
     * The extra is stored as an Integer parsed from the string msg_id.
     */
    private PendingIntent createMsgDetailIntent(String msg_id) {
        Intent it = new Intent(this, MsgDetailActivity.class);
        it.putExtra("msg_id",Integer.valueOf(msg_id));
        it.putExtra("from_notify",true);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pit = PendingIntent.getActivity(this,0,it,PendingIntent.FLAG_UPDATE_CURRENT);
        return pit;
    }


    /**
     * Looks up the user's default notification sound and plays it on the notification stream; if
     * no sound is configured or it cannot be loaded, nothing plays. A Ringtone reporting it is
     * already playing is stopped instead of restarted.
     */
    private void playRingtone() {
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = null;
        if(ringtoneUri != null){
            ringtone = RingtoneManager.getRingtone(getApplicationContext(),ringtoneUri);
            if(ringtone != null){
                ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
            }
        }
        if(ringtone!=null){
            if(ringtone.isPlaying()){
                ringtone.stop();
            }else{
                ringtone.play();
            }
        }
    }

    /**
     * Sends the text to the main-looper handler as message code 1 with the string in obj;
     * MainHandler handles that code.
     */
    private void showToast(String info){
        Message msg=handler.obtainMessage();
        msg.what=1;
        msg.obj=info;
        handler.sendMessage(msg);
    }

    /**
     * Handles custom type 23. time is in epoch seconds, matching currentTimeMillis()/1000: with
     * time 1000 a notice arriving at second 999 is broadcast, at 1000 or later it is dropped. The
     * broadcast carries the title under "msg" and the raw time string.
     */
    private void handleRealtimeNotice(JSONObject obj){
        if(obj == null){
            return;
        }
        String msg = obj.optString("title");
        String content = obj.optString("msg");
        String time = obj.optString("time");
        long showTime = Long.valueOf(time);
        long nowTime = System.currentTimeMillis()/1000;
        if(nowTime >= showTime){
            return;
        }
        //前台显示
        Intent intent = new Intent("ACTION_RECEIVE_NOTICE_REALTIME");
        intent.setPackage(getPackageName());
        intent.putExtra("msg",msg);
        intent.putExtra("time",time);
        sendBroadcast(intent);
    }

    /**
     * Android 8.0+ builder on channel "TIM", which createNotificationChannel3 creates. Sound and
     * vibration are always switched on here; postNotification strips them afterwards according to
     * notifyMode.
     */
    @RequiresApi(api = 26)
    private Notification.Builder buildNotification(String title,String content,PendingIntent clickIntent,int icon){
        Notification.Builder notification =
                new Notification.Builder(getApplicationContext(),"TIM");
        notification.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(clickIntent)
                .setVibrate(new long[]{100,100,200})
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        return notification;
    }

    /**
     * Used below Android 8.0 in postNotification. The pattern waits 0 ms, vibrates 500, pauses
     * 1000 and vibrates 1500. setOnlyAlertOnce keeps a repost under the same id from alerting
     * again while the old entry is still shown.
     */
    private NotificationCompat.Builder buildCompatNotification(String title, String content, PendingIntent pendingIntent, int icon){
        NotificationCompat.Builder builder;
        long[] vibrate = { 0, 500, 1000, 1500 };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(),"TIM");
        }else{
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setSmallIcon(icon);
        builder.setVibrate(vibrate);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setOnlyAlertOnce(true);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setDefaults(Notification.DEFAULT_ALL);
        return builder;
    }

    public NotificationManager getNotificationManager(){
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }



    /**
     * Titles the notification with the conversation name and uses the shared chat id, so only the
     * newest chat stays in the status bar.
     */
    private void notifyChatMessage(ChatLatestItem item){
        final String title=item.getTo_name();
        final String content=item.getBody();
        PendingIntent clickIntent = createChatIntent(item);
        postNotification(NOTIFY_ID_GROUP, title, content, title + ": " + content, clickIntent );
    }
    /**
     * to_ent_id is added only for chat types 1 and 3, the same types the unread and alert checks
     * treat by enterprise id. Because of request code 0 and FLAG_UPDATE_CURRENT, tapping an older
     * chat notification opens the chat from the newest one.
     */
    private PendingIntent createChatIntent(ChatLatestItem item){
        Intent chatIntent = new Intent(this, ChatDetailActivity.class);
        chatIntent.putExtra("to_id",item.getTo_id());
        chatIntent.putExtra("to_name", item.getTo_name());
        chatIntent.putExtra("to_head_url",item.getTo_head_avater());
        chatIntent.putExtra("chat_type", item.getChat_type());
        if(item.getChat_type()==1||item.getChat_type()==3){
            chatIntent.putExtra("to_ent_id",item.getTo_ent_id());
        }
        chatIntent.putExtra("from_notify",true);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent clickIntent = PendingIntent.getActivity(this,0,chatIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        return clickIntent;
    }
    /**
     * Returns early when notifications are switched off. The channel is created before building on
     * 8.0+ because the builder names channel "TIM". Disabled sound or vibration is removed from
     * both the defaults bits and the explicit field, since either alone would still trigger it;
     * for example notifyMode 1 keeps sound and drops vibration.
     */
    private void postNotification(int notifyId,String title,String content,String statusBarValue,PendingIntent clickIntent){
        if(!EETOPINApplication.notifyEnabled){//alert switch not enabled
            return;
        }
        boolean sound= (EETOPINApplication.notifyMode& 1)!=0;
        boolean vibrate=(EETOPINApplication.notifyMode&2)!=0;
        Notification notify;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel3();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notification =buildNotification(title,content, clickIntent,R.drawable.icon_small);
            notify=notification.build();
        }else{
            NotificationCompat.Builder notifyBuilder = buildCompatNotification(title,content,clickIntent,R.drawable.icon_small);
            notify=notifyBuilder.build();
        }
        if(!sound){
            notify.defaults &= ~Notification.DEFAULT_SOUND;
            notify.sound = null;
        }
        if(!vibrate){
            notify.defaults &= ~Notification.DEFAULT_VIBRATE;
            notify.vibrate = null;
        }
        getNotificationManager().notify(notifyId, notify);
    }
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel3() {
        NotificationChannel mChannel = new NotificationChannel("TIM", "消息通知",
                NotificationManager.IMPORTANCE_DEFAULT);
        // Configure the notification channel.
        mChannel.canBypassDnd();//可否绕过，请勿打扰模式
        mChannel.enableLights(true);//闪光
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
        mChannel.setLightColor(Color.RED);//指定闪光时的灯光颜色
        mChannel.enableVibration(true);//是否允许震动
        mChannel.getAudioAttributes();//获取系统通知响铃声音配置
        mChannel.getGroup();//获取通知渠道组
        mChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        mChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
        mChannel.shouldShowLights();//是否会闪光
        getNotificationManager().createNotificationChannel(mChannel);
    }
    /**
     * parse() runs before the conversion. The saved message belongs to the stored user with the
     * peer as the other party, and the list-update broadcast follows the save so receivers read
     * the new row. The unread count rises by 1 unless that chat is open: group types 1 and 3 are
     * matched by enterprise id and counted under the target id, others by peer id.
     */
    private ChatLatestItem saveImMessage(TencentMessageBase message){
        message.parse();
        SharedPrefs sharedPrefs=SharedPrefs.getInstance(this);
        String accountId= sharedPrefs.getString("userId","");
        String freindId=message.getPeer();
        ChatMessageItem chatMessageItem=message.toChatMessageItem(false,accountId,freindId);
        ChatLatestItem latestItem=  ChatHelper.saveMessage(
                this, chatMessageItem,null);

        Intent intent = new Intent("CHAT_BROADCAST_ACTION_UPDATELIST");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        if(chatMessageItem.getChat_type()==1||chatMessageItem.getChat_type()==3){
            if(!chatMessageItem.getTo_ent_id().equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                ChatHelper.updateGroupUnreadCount(this, message.getTargetId(), 1);
            }
        }else {
            if(!freindId.equals(EETOPINApplication.getInstance().getCurrentChatId())) {
                ChatHelper.updateUnreadCount(this, freindId, 1);
            }
        }
        return latestItem;
    }
    /**
     * Type 22 titles with the notice title and opens message detail by msg_id; 24 and 26 show the
     * msg text instead and open the rich-purchase list or the order detail. The notification's own
     * title is fixed; afterwards the new-notice flag is stored and a broadcast tells open screens.
     */
    private void showNoticeNotification(int customMessageType, JSONObject context){
        if(context==null){
            return;
        }
        String title=context.optString("title");
        String content=context.optString("msg");
        String time=context.optString("time");
        final String msg_id=context.optString("msg_id");
        PendingIntent clickIntent=null;
        if(customMessageType == 22){
            clickIntent=createMsgDetailIntent(msg_id);
        }else if(customMessageType == 24){
            title = content;
            clickIntent=createRichPurchaseIntent();
        }else if(customMessageType == 26){
            title = content;
            clickIntent=createOrderDetailIntent(msg_id);
        }
        postNotification(NOTIFY_ID_NOTICE,"示例应用",title,"示例应用:"+title,clickIntent );
        SharedPrefs sp = SharedPrefs.getInstance(this);
        sp.putBoolean("SHAREPREF_NEW_NOTICE",true);
        Intent intent = new Intent("ACTION_RECEIVE_NOTICE");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
    /**
     * Target of activity notifications (type 21): the bill list.
     */
    private PendingIntent createBillIntent(){
        Intent it = new Intent(this,EggplantBillListActivity.class);
        it.putExtra("from_notify",true);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pit = PendingIntent.getActivity(this,0,it,PendingIntent.FLAG_UPDATE_CURRENT);
        return pit;
    }
    /**
     * Shows the payload's msg text under the fixed app title and opens the bill list when tapped.
     */
    private void showActivityNotification(JSONObject context){
        if(context==null){
            return;
        }
        String title = context.optString("title");
        String msg = context.optString("msg");
        PendingIntent clickIntent=createBillIntent();
        postNotification(NOTIFY_ID_ACTIVITY,"示例应用",msg,"示例应用:"+msg,clickIntent);
    }

    /**
     * Handles custom type 20. Forwards amount, merchant name, msg and receive time on the payment
     * activity's action, limited to this package; a missing code arrives as status -1.
     */
    private void broadcastPaymentResult(final TencentMessage customMessage) {
        if(customMessage==null){
            return;
        }
        final JSONObject obj = customMessage.getContentJson();
        if(obj==null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(EggplantPaymentCodeActivity.payAction);
        intent.setPackage(getPackageName());
        intent.putExtra("amt", obj.optString("amt"));
        intent.putExtra("ent_name", obj.optString("ent_name"));
        intent.putExtra("status", obj.optInt("code", -1));
        intent.putExtra("msg", obj.optString("msg"));
        intent.putExtra("receive_time", customMessage.getReceiveTime());
        sendBroadcast(intent);
    }
}
