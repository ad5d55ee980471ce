package com.im.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.entity.UserInfo;

/**
 * Opens the chat screen (ChatDetailActivity) with a person, an enterprise or a merchant, and clears
 * chats. Chat types: 0 friend, 1 enterprise customer service (the screen looks up the service
 * user of to_ent_id), 2 other person, 3 family doctor.
 */
public class ChatHelper {

    /** Opens the chat with toId (or the enterprise toEntId for types 1 and 3). */
    public static void startChat(Context context, String toId, String toName, String toHeadUrl, String toEntId,
                                 int chatType, int vipState) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("to_id", toId == null ? "" : toId);
        intent.putExtra("to_name", toName);
        intent.putExtra("to_head_url", toHeadUrl);
        intent.putExtra("chat_type", chatType);
        intent.putExtra("to_ent_id", toEntId == null ? "" : toEntId);
        intent.putExtra("shopvipstate", vipState);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a chat of the latest-chat list. */
    public static void startChat(Context context, ChatLatestItem item) {
        startChat(context, item.getTo_id(), item.getTo_name(), item.getTo_head_avater(), item.getTo_ent_id(),
                item.getChat_type(), item.getVip_state());
    }

    /** Opens the customer-service chat of enterprise entId. */
    public static void startChat(Context context, String entId) {
        chatWithEnterprise(context, entId);
    }

    public static void chatWithEnterprise(Context context, String entId) {
        startChat(context, "", "", "", entId, 1, -1);
    }

    /** Opens the customer-service chat of a merchant. */
    public static void chatWithMerchant(Context context, Merchant merchant) {
        startChat(context, "", merchant.getMerchantName(), merchant.getLogoUrl(), merchant.getMerchantID(), 1,
                merchant.getShop_vip_state());
    }

    public static void startChat(Context context, Merchant merchant) {
        chatWithMerchant(context, merchant);
    }

    public static void startChat(Context context, MerchantItem merchant) {
        String entId = !TextUtils.isEmpty(merchant.getEnt_id()) ? merchant.getEnt_id() : merchant.getMerchant_id();
        startChat(context, "", merchant.getMerchant_name(), merchant.getImg(), entId, 1, -1);
    }

    public static void startChat(Context context, UserDetail user, int chatType) {
        startChat(context, user.getUser_id(), user.getNick_name(), user.getImg(), "", chatType, -1);
    }

    public static void openChat(Context context, UserDetail user, int chatType) {
        startChat(context, user, chatType);
    }

    public static void openChat(Context context, ComStaff staff, int chatType) {
        startChat(context, String.valueOf(staff.getUser_id()), staff.getUsername(), staff.getAvtar_path(), "", chatType, -1);
    }

    public static void startChat(Context context, UserInfo user, int chatType) {
        startChat(context, user.getUser_id(), user.getUsername(), user.getAvatar_path(), "", chatType, -1);
    }

    /** Opens a personal chat with the author of a topic. */
    public static void startTopicChat(Context context, Topic topic) {
        startChat(context, topic.getUser_id(), topic.getUsername(), topic.getAvtar_path(), "", 2, -1);
    }

    /** Clears the unread count of the chat with enterprise entId. */
    public static void clearGroupChat(Context context, String entId) {
        com.im.base.ChatHelper.markGroupRead(context, entId);
    }

    /** Clears the unread count of the personal chat with toId. */
    public static void clearPersonalChat(Context context, String toId) {
        com.im.base.ChatHelper.markSingleRead(context, toId);
    }

    /** Removes the whole chat with userId (messages, list row, unread count). */
    public static void deleteChat(Context context, String userId) {
        com.im.base.ChatHelper.deleteFriendChat(context, userId);
    }
}
