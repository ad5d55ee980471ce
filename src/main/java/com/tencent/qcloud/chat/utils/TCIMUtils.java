package com.tencent.qcloud.chat.utils;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.Topic;
import com.im.base.ChatHelper;
import com.im.tencent.TencentImManager;
import com.mellanix.base.utils.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' entry to Tencent IM chat: opening chats, login, and keeping messages (through
 * com.im.base.ChatHelper, in the same stores and body format as the newer screens).
 */
public class TCIMUtils {

    /** The older screens' Tencent IM switch: 0 keeps TIMService from logging in. */
    public static int IM_IS_OPEN = 1;

    private static final TCIMUtils INSTANCE = new TCIMUtils();

    public static TCIMUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the customer-service chat of a merchant. */
    public void goChatMerchantActivity(Context context, Merchant merchant) {
        com.im.chat.ChatHelper.chatWithMerchant(context, merchant);
    }

    /** Opens the customer-service chat of a merchant list item (its merchant id is the enterprise). */
    public void goChatMerchantActivity(Context context, com.cn.tc.client.eetopin.entity.MerchantItem merchant) {
        com.im.chat.ChatHelper.startChat(context, "", merchant.getMerchant_name(), merchant.getImg(), merchant.getMerchant_id(), 1, -1);
    }

    /** Opens the customer-service chat of the enterprise that posted a topic. */
    public void goChatMerchantActivity(Context context, Topic topic) {
        com.im.chat.ChatHelper.startChat(context, "", topic.getShot_name(), topic.getAvtar_path(), topic.getEnt_id(), 1, -1);
    }

    public void goChatActivity(Context context, String toId, String toName, String toHeadUrl, String toEntId,
                               int chatType, int vipState) {
        com.im.chat.ChatHelper.startChat(context, toId, toName, toHeadUrl, toEntId, chatType, vipState);
    }

    public void initListener(TIMMessageListener messageListener, TIMUserStatusListener statusListener) {
        TencentImManager.getInstance().initListeners(messageListener, statusListener);
    }

    public void login(String userId, String userSig, TIMCallBack callBack) {
        TencentImManager.getInstance().login(userId, userSig, callBack);
    }

    /** Offline push goes through the IM vendor's push service, which is not reachable here. */
    public void setPush() {
        LogUtils.d("tcim", "no IM offline push service");
    }

    /** The stored row of a received message in the chat of selfId with sender. */
    public ChatMessageItem packageMessage(BaseMessage message, boolean self, String selfId, String sender) {
        ChatMessageItem item = new ChatMessageItem();
        item.setMsg_id(message.getMsgId());
        item.setFrom_id(selfId);
        item.setTo_id(sender);
        item.setChat_type(message.getChatType());
        item.setTo_ent_id(message.getEnt_id());
        item.setFrom_name(message.getFromName());
        item.setFrom_head_avater(message.getFromHeadAvatar());
        item.setMessage_type(message.getMessageType());
        item.setLayout_type(self ? 1 : 2);
        item.setSend_time(message.timestamp());
        item.setSend_state(message.getSendStatus());
        if (message.getMessageType() == 1 || message.getMessageType() == 2) {
            JSONObject body = new JSONObject();
            try {
                body.put("url", message.getBodyText());
                body.put("path", "");
                body.put("duration", message instanceof VoiceMessage && ((VoiceMessage) message).getMainElem() != null
                        ? ((VoiceMessage) message).getMainElem().getDuration() : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            item.setBody(body.toString());
        } else {
            item.setBody(message.getBodyText());
        }
        return item;
    }

    /** Stores the message and updates its latest-chat row. */
    public ChatLatestItem doInsertDB(Context context, ChatMessageItem item, ChatLatestItem extra) {
        return ChatHelper.saveMessage(context, item, extra);
    }

    public void updateChatNewCountByEntid(Context context, String entId, int count) {
        ChatHelper.updateGroupUnreadCount(context, entId, count);
    }

    public void updateChatNewCountByToid(Context context, String toId, int count) {
        ChatHelper.updateUnreadCount(context, toId, count);
    }

    /** Removes the chat with a removed friend. */
    public void doDelDB(Context context, String userId) {
        ChatHelper.deleteFriendChat(context, userId);
    }

    public String getImageOrVoiceUrl(ChatMessageItem item) {
        return ChatHelper.getRemoteUrl(item);
    }

    public String getImageOrVoicePath(ChatMessageItem item) {
        return ChatHelper.getLocalPath(item);
    }

    public long getVoiceDuration(ChatMessageItem item) {
        return ChatHelper.getDuration(item);
    }

    private TCIMUtils() {
    }
}
