package com.im.base;

import com.cn.tc.client.eetopin.entity.ChatMessageItem;

/**
 * The end of sending a chat message. msgId is the id the item was stored under before the send;
 * on success the item carries the id the IM service gave it.
 */
public interface ImSendCallback {
    void onSuccess(String msgId, ChatMessageItem message);

    void onFailure(int code, String msgId, ChatMessageItem message);
}
