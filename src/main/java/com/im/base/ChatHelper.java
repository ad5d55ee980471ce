package com.im.base;

import android.content.Context;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.db.ChatLatestManager;
import com.cn.tc.client.eetopin.db.ReceivedMessageStore;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.tencent.qcloud.chat.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps chat messages: the message rows, the latest-chat list and the unread counts. Unread counts
 * live in the "sharedpref" preferences under the peer id, or "ent_" plus the enterprise id for
 * chat types 1 and 3, with their sum under IM_ALL_COUNT.
 */
public class ChatHelper {

    /** Chat types 1 and 3 are enterprise chats, listed under their enterprise. */
    private static boolean isGroupChat(int chatType) {
        return chatType == 1 || chatType == 3;
    }

    /** The name, avatar and enterprise of the peer, for the latest-chat row of an own message. */
    public static ChatLatestItem buildExtra(ChatMessageItem item, String toName, String toHeadUrl, String toEntId) {
        ChatLatestItem extra = new ChatLatestItem();
        extra.setTo_name(toName);
        extra.setTo_head_avater(toHeadUrl);
        extra.setTo_ent_id(toEntId);
        extra.setChat_type(item.getChat_type());
        return extra;
    }

    /** Stores the message and brings its conversation to the top of the latest-chat list. */
    public static ChatLatestItem saveMessage(Context context, ChatMessageItem item, ChatLatestItem extra) {
        ReceivedMessageStore.getInstance(context).saveMessage(item);
        return updateLatestItem(context, item, extra);
    }

    /**
     * Sets the latest-chat row of the message's conversation to this message, adding the row when
     * there is none. The peer's name and avatar come from extra, else (a received message) from
     * the sender.
     */
    public static ChatLatestItem updateLatestItem(Context context, ChatMessageItem item, ChatLatestItem extra) {
        ChatLatestManager manager = ChatLatestManager.getInstance(context);
        ChatLatestItem latest = isGroupChat(item.getChat_type())
                ? manager.findGroup(item.getFrom_id(), item.getTo_ent_id(), item.getChat_type())
                : manager.find(item.getFrom_id(), item.getTo_id());
        if (latest == null) {
            latest = new ChatLatestItem();
            latest.setFrom_id(item.getFrom_id());
        }
        latest.setTo_id(item.getTo_id());
        latest.setChat_type(item.getChat_type());
        latest.setTo_ent_id(item.getTo_ent_id());
        if (extra != null) {
            latest.setTo_name(extra.getTo_name());
            latest.setTo_head_avater(extra.getTo_head_avater());
            if (!TextUtils.isEmpty(extra.getTo_ent_id())) {
                latest.setTo_ent_id(extra.getTo_ent_id());
            }
        } else if (item.getLayout_type() == 2) {
            latest.setTo_name(item.getFrom_name());
            latest.setTo_head_avater(item.getFrom_head_avater());
        }
        switch (item.getMessage_type()) {
            case 1:
                latest.setBody("[图片]");
                break;
            case 2:
                latest.setBody("[语音]");
                break;
            default:
                latest.setBody(item.getBody());
                break;
        }
        latest.setUpdate_time(item.getSend_time());
        manager.save(latest);
        return latest;
    }

    private static void addUnread(Context context, String key, int count) {
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        prefs.putInt(key, prefs.getInt(key, 0) + count);
        prefs.putInt("IM_ALL_COUNT", prefs.getInt("IM_ALL_COUNT", 0) + count);
        prefs.putBoolean("CHAT_NEW_MESSAGE", true);
    }

    private static void clearUnread(Context context, String key) {
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        int count = prefs.getInt(key, 0);
        prefs.putInt(key, 0);
        prefs.putInt("IM_ALL_COUNT", Math.max(0, prefs.getInt("IM_ALL_COUNT", 0) - count));
    }

    /** Adds count unread messages to the personal chat with peerId. */
    public static void updateUnreadCount(Context context, String peerId, int count) {
        addUnread(context, peerId, count);
    }

    /** Adds count unread messages to the chat with enterprise entId. */
    public static void updateGroupUnreadCount(Context context, String entId, int count) {
        addUnread(context, "ent_" + entId, count);
    }

    public static void markSingleRead(Context context, String peerId) {
        clearUnread(context, peerId);
    }

    public static void markGroupRead(Context context, String entId) {
        clearUnread(context, "ent_" + entId);
    }

    /** Removes the messages, latest-chat row and unread count of the chat with a removed friend. */
    public static void deleteFriendChat(Context context, String userId) {
        String myId = SharedPrefs.getInstance(context).getString("userId", "");
        ReceivedMessageStore.getInstance(context).deletePersonalMessages(myId, userId);
        ChatLatestManager.getInstance(context).deleteConversation(myId, userId);
        clearUnread(context, userId);
    }

    private static JSONObject body(ChatMessageItem item) {
        try {
            return new JSONObject(item.getBody());
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /** The uploaded address of an image or voice message. */
    public static String getRemoteUrl(ChatMessageItem item) {
        return body(item).optString("url");
    }

    /**
     * The local file of an image or voice message: the file sent, or for a received one its
     * place in the cache (named after the address).
     */
    public static String getLocalPath(ChatMessageItem item) {
        JSONObject body = body(item);
        String path = body.optString("path");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String url = body.optString("url");
        String name = url.substring(url.lastIndexOf('/') + 1);
        return FileUtil.getCacheFilePath(Integer.toHexString(url.hashCode()) + "_" + name);
    }

    /** The length of a voice message in seconds. */
    public static long getDuration(ChatMessageItem item) {
        return body(item).optLong("duration");
    }
}
