// Stand-in for the Wildfire IM SDK's Conversation.
package cn.wildfirechat.model;

/** A conversation: its kind and the user or group on the other side. */
public class Conversation {
    /** The kind of a conversation. */
    public enum ConversationType {
        Single, Group, ChatRoom, Channel
    }

    public ConversationType type;
    public String target;

    public Conversation(ConversationType type, String target) {
        this.type = type;
        this.target = target;
    }
}
