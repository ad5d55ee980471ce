// Stand-in for the Tencent IM SDK's TIMMessage: a message made by the code; TIMConversation fills
// in its sender, conversation, time and status when it is sent.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A message: its elements and where it stands. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    private long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    String sender;
    TIMConversation conversation;

    /** Adds an element; 0 when added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch: when the message was made, then when it was sent. */
    public long timestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    /** Every message here is one this user made (no message arrives from anyone else). */
    public boolean isSelf() {
        return true;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
