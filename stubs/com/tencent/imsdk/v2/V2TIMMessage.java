// Stand-in for the Tencent IM SDK's V2TIMMessage: a message the code made; V2TIMMessageManager fills in the
// rest when it is sent.
package com.tencent.imsdk.v2;

import java.util.UUID;

/** A message and where it stands. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    final String msgID = UUID.randomUUID().toString();
    private final V2TIMCustomElem customElem;
    int status = V2TIM_MSG_STATUS_SENDING;
    String sender;
    String userID;
    String groupID;
    long timestamp = System.currentTimeMillis() / 1000;

    V2TIMMessage(V2TIMCustomElem customElem) {
        this.customElem = customElem;
    }

    public int getElemType() {
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
