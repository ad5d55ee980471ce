package com.cn.tc.client.eetopin.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.activity.PersonTrendActivity;
import com.cn.tc.client.eetopin.push.BindServiceReceiver;
import com.cn.tc.client.eetopin.push.NotificationHelper;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.mellanix.base.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind用来保存绑定结果；onMessage用来处理透传消息。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    private String userId;// 登录返回的userId
    private String entId;// 登录返回的entId
    private String deptId;// 登录返回的deptId
    private SharedPrefs sharedPrefs;

    // 构建通知显示内容
    private String buildNotificationText(Context context, JSONObject obj, String userId) {
        int msg_type = obj.optInt("msg_type");
        String wcontent = obj.optString("wcontent");
        String subTitle = "";
        String content = "";
        // Keeps the first 6 characters: "abcdefgh" becomes "abcdef...". A text of 6 or fewer
        // characters is used whole.
        if (wcontent != null && wcontent.length() > 6) {
            subTitle = wcontent.substring(0, 6) + "...";
        } else if (wcontent != null && wcontent.length() <= 6) {
            subTitle = wcontent;
        }

        // this.userId is the logged-in id read in onMessage, defaulting to "0". Since "0" is not
        // empty, the isEmpty test only skips a stored empty string. Messages for other users
        // return "" and touch no counters.
        if (!TextUtils.isEmpty(this.userId) && userId.equals(this.userId)) {

            // Besides building the text, each known type bumps its own unread counter. Unknown
            // types return "" but still raise the red points below.
            switch (msg_type) {
                case 1:// 公告
                    content = "发布了新公告: " + "\"" + subTitle + "\"";
                    sharedPrefs.putInt("MSG_NEW_NOTICE_COUNT", sharedPrefs.getInt("MSG_NEW_NOTICE_COUNT", 0) + 1);
                    break;
                case 2:// @
                    content = "在 \"" + subTitle + "\" 中提到了您";
                    sharedPrefs.putInt("MSG_NEW_AT_COUNT", sharedPrefs.getInt("MSG_NEW_AT_COUNT", 0) + 1);
                    break;
                case 3:// 评论
                    String operation = obj.optString("operation").trim();
                    if (operation.equalsIgnoreCase("评论")) {
                        content = " 评论了您的动态: " + "\"" + subTitle + "\"";
                    } else if (operation.equalsIgnoreCase("回复评论")) {
                        content = " 回复了您的评论: " + "\"" + subTitle + "\"";
                    }
                    sharedPrefs.putInt("MSG_NEW_COMMENT_COUNT", sharedPrefs.getInt("MSG_NEW_COMMENT_COUNT", 0) + 1);
                    break;
                case 4:// 关注
                    content = " 关注了您";
                    sharedPrefs.putInt("MSG_NEW_ATTENTION_COUNT", sharedPrefs.getInt("MSG_NEW_ATTENTION_COUNT", 0) + 1);
                    break;
                case 7:// 赞
                    content = wcontent;
                    sharedPrefs.putInt("MSG_NEW_ZAN_COUNT", sharedPrefs.getInt("MSG_NEW_ZAN_COUNT", 0) + 1);
                    break;
                case 8:// 信件
                    content = obj.optString("title");
                    sharedPrefs.putInt("MAIL_INBOX_COUNT", sharedPrefs.getInt("MAIL_INBOX_COUNT", 0) + 1);
                    break;
                default:
                    break;
            }

            // Type 8 (mail) lights the mail red point. Every other type lights the message one.
            if (msg_type == 8) {
                context.sendBroadcast(new Intent("ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT"));
                sharedPrefs.putBoolean("VMAIL_HAS_NEW_MSG", true);
                PublicBroadcast.sendLetterRedPointBroadcast(context, 3, true);
            } else {
                context.sendBroadcast(new Intent("ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT"));
                sharedPrefs.putBoolean("JOJO_HAS_NEW_MSG", true);
                PublicBroadcast.sendLetterRedPointBroadcast(context, 2, true);
            }
            PublicBroadcast.sendRedPointBroadcast(context, true);
        }
        return content;
    }

    private Intent buildIntent(Context context, JSONObject obj, JSONObject title) {
        int msg_type = obj.optInt("msg_type");
        // Mail has no detail screen. A null return makes onMessage fall back to MainActivity with
        // action "FLAG_MSG".
        if (msg_type == 8) {
            return null;
        }
        return	createIntentForType(context, msg_type, obj, title);

    }
    private Intent createIntentForType(Context context, int type, JSONObject obj, JSONObject title) {
        Intent intent = null;
        switch (type) {
            case 1:// 公告
                intent = new Intent(context, MessageDetailActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction("FLAG_MSG_NOTICE");
                intent.putExtra("INTENT_MSG_NOTICE_ID", obj.optString("sid"));
                intent.putExtra("msg_type", type);
                break;
            case 2:// @
            case 3:// 评论
            case 7:// 赞
                intent = new Intent(context, MessageDetailActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction("FLAG_MSG_RELEASE_DETAIL");
                intent.putExtra("msg_type", type);
                intent.putExtra("INTENT_MSG_RELEASE_ID", obj.optString("wid"));
                // For @ the target user comes from the body's uid. For comment and like it comes
                // from the title's user_id.
                if (type == 2) {
                    intent.putExtra("userId", obj.optString("uid"));//这里的uid在@的时候不一样 所以在@的时候要传一个真实的id
                } else if (type == 3 || type == 7) {
                    intent.putExtra("userId", title.optString("user_id"));
                }
                break;
            case 4:// 关注
                intent = new Intent(context, PersonTrendActivity.class);
                intent.setAction("action_person_all_trend_from_notification");
                intent.putExtra("userId", obj.optString("uid"));
                intent.putExtra("msg_type", type);
                break;
            case 8:// 信件  无需跳转
                break;
            default:
                break;
        }
        return intent;
    }

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        //设置bind的值  免去多次调用绑定管道的接口
        LogUtils.d("PushMessageReceiver---tester", "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId);
        // The ids are stored even when errorCode is non-zero; only the bound flag depends on
        // success. Push user id goes under "user_id", separate from the login "userId".
        if (errorCode == 0) {
            AppUtils.setBind(context, true);
        }
        sharedPrefs = SharedPrefs.getInstance("sharedpref", context);
        sharedPrefs.putString("appid", appid);
        sharedPrefs.putString("channel_id", channelId);
        sharedPrefs.putString("user_id", userId);
        SharedPrefs prefs = new SharedPrefs("sharedpref_others", context);
        prefs.putString("BAIDU_CHANNEL_ID", channelId);// 百度推送ID
        // Triggers BindServiceReceiver, which reads the values just stored and posts them to the
        // server.
        Intent intent = new Intent("com.cn.tc.client.eetopin.push.BindServiceReceiver.bind");
        intent.setClass(context, BindServiceReceiver.class);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // 消息透传 JOJO层面的消息
        LogUtils.d("PushMessageReceiver---tester", "透传消息 message=\"" + message + "\" customContentString=" + customContentString);
        sharedPrefs = SharedPrefs.getInstance("sharedpref", context);
        // Re-read on every message, so a logout or login between messages takes effect at once.
        userId = sharedPrefs.getString("userId", "0");// 登录返回的userId
        entId = sharedPrefs.getString("ent_id", "0");// 登录返回的entId
        deptId = sharedPrefs.getString("dept_id", "");// 登录返回的deptId
        if (message != "" & message != null) {

            try {
                JSONObject messageObj = new JSONObject(message);
                AppUtils.log("PushMessageReceiver---tester", "onMessage:对应的obj " + messageObj.toString());
                JSONObject titleObject = new JSONObject(messageObj.optString("title"));// title
                // Publisher id from the title. The message is dropped unless it equals the
                // logged-in userId.
                String userId = titleObject.optString("user_id");// 发布的userId
                // 消息体
                JSONObject objd = new JSONObject(messageObj.optString("description"));

                //判断userid 是否相同 如果不同丢弃消息
                if (!TextUtils.isEmpty(this.userId) && userId.equals(this.userId)) {
                    //如果是pos付款成功的消息 发送通知到activity
                    if (10 == objd.optInt("msg_type")) {
                        // Type 10 is a POS payment result. Only code 1 is broadcast to the payment
                        // screen, and type 10 never produces a notification.
                        int status = objd.optInt("code", -1);
                        if (1 == status) {
                            Intent intent = new Intent();
                            intent.setAction(EggplantPaymentCodeActivity.payAction);
                            intent.putExtra("amt", objd.optString("amt"));
                            intent.putExtra("ent_name", objd.optString("ent_name"));
                            intent.putExtra("status", status);
                            intent.putExtra("msg", objd.optString("msg"));
                            intent.putExtra("receive_time", objd.optLong("time"));
                            context.sendBroadcast(intent);
                        }
                        return;
                    }
                    Intent intent = buildIntent(context, objd, titleObject);
                    if (intent == null) {
                        intent = new Intent(context, MainActivity.class);
                        intent.setAction("FLAG_MSG");
                    }

                    // buildNotificationText also updates the unread counters and red points.
                    // Because it runs only here, nothing is counted while notifications are
                    // disabled.
                    if (EETOPINApplication.enabled) {
                        final int mode = EETOPINApplication.retryCount;
                        // 1 位表示声音，2 位表示震动
                        boolean notifyEnabled = (mode & 1) != 0;
                        boolean notifyEnabledVibrate = (mode & 2) != 0;
                        // Every notification uses request code 0, and each PendingIntent can be
                        // sent only once.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationHelper.getInstance(context).setNotificationStyle(R.drawable.ic_launcher, notifyEnabled, notifyEnabledVibrate);
                        NotificationHelper.getInstance(context).showNotification("", "@" + objd.optString("uname"), buildNotificationText(context, objd, userId), 0, pendingIntent);
                    }
                    // Sent even when notifications are disabled, so the red point still appears.
                    PublicBroadcast.sendRedPointBroadcast(context, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // 解绑定
        LogUtils.d("PushMessageReceiver---tester", "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
        //设置解绑定状态
        if (errorCode == 0) {

            AppUtils.setBind(context, false);
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

}
