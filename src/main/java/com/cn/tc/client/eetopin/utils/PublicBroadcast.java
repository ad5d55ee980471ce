/*
 * Static helpers that each send one global broadcast with a fixed action string, for receivers to
 * update red-dot indicators or go to the message page. Some carry extras: a visibility flag and,
 * for private letters, a message type.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.content.Intent;

public class PublicBroadcast {
    /**
     * 聊天界面红点显示
     */
    public static void sendChatRedPointBroadcast(Context context) {
        Intent intent = new Intent("CHAT_BROADCAST_ACTION_UPDATERED");
        context.sendBroadcast(intent);
    }

    /**
     * 通知小红点显示
     */
    public static void sendRedPointBroadcast(Context context, boolean flag) {
        Intent intent = new Intent("ACTION_MSG_SHOW_RAD_POINT");
        // Both red-dot broadcasts use this same extra key for the flag.
        intent.putExtra("INTENT_SHOW_RED_POINT", flag);
        context.sendBroadcast(intent);
    }

    /**
     * 通知私信界面小红点显示
     */
    public static void sendLetterRedPointBroadcast(Context context, int msgType, boolean flag) {
        Intent intent = new Intent("ACTION_LETTER_SHOW_RAD_POINT");
        intent.putExtra("INTENT_SHOW_RED_POINT", flag);
        intent.putExtra("INTENT_SHOW_RED_MSG_TYPE", msgType);
        context.sendBroadcast(intent);
    }

    /**
     * No extras; receivers react to the action alone.
     */
    public static void sendToMsgBroadcast(Context context) {
        Intent intent = new Intent("ACTION_TO_MSG_PAGE");
        context.sendBroadcast(intent);
    }

}
