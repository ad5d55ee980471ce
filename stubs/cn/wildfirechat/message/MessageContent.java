// Stand-in for the Wildfire IM SDK's MessageContent: the content of a message.
package cn.wildfirechat.message;

/** The content of a message; extra is free text the app sends along. */
public abstract class MessageContent {
    public String extra;
}
