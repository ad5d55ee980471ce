// Stand-in for the Wildfire IM SDK's Message: one message of a conversation (ChatManager fills in the sender,
// id and time when it is sent).
package cn.wildfirechat.message;

import cn.wildfirechat.model.Conversation;

/** A message. */
public class Message {
    public Conversation conversation;
    public String sender;
    /** What the message holds: text, image, sound or the app's own content. */
    public MessageContent content;
    /** The id the service gives a sent message. */
    public long messageUid;
    /** When the service took the message, in milliseconds. */
    public long serverTime;

    @Override
    public String toString() {
        return "Message{conversation=" + (conversation == null ? null : conversation.type + "/" + conversation.target)
                + ", sender=" + sender + ", messageUid=" + messageUid + ", serverTime=" + serverTime + "}";
    }
}
