package com.im.wildfire;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.SoundMessageContent;
import cn.wildfirechat.message.TextMessageContent;

import com.im.base.ImMessage;

import java.util.UUID;

/**
 * A chat message over Wildfire IM: rawMessage holds the content (text, image or sound) and the
 * chat context JSON in the content's extra.
 */
public abstract class ParsedMessage extends ImMessage {

    public final Message rawMessage;

    /** The id of a message not yet sent (the service gives one when it takes it). */
    private final String localId = UUID.randomUUID().toString();
    private final long createTime = System.currentTimeMillis() / 1000;

    /** A new message to send with this content. */
    protected ParsedMessage(MessageContent content) {
        rawMessage = new Message();
        rawMessage.content = content;
    }

    /** A received message. */
    protected ParsedMessage(Message message) {
        rawMessage = message;
    }

    public Message getMessage() {
        return rawMessage;
    }

    @Override
    public String getMsgId() {
        return rawMessage.messageUid != 0 ? String.valueOf(rawMessage.messageUid) : localId;
    }

    @Override
    public long getTime() {
        return rawMessage.serverTime > 0 ? rawMessage.serverTime / 1000 : createTime;
    }

    /** The text of a text message, the address of an image or voice. */
    @Override
    public String getBodyText() {
        MessageContent content = rawMessage.content;
        if (content instanceof TextMessageContent) {
            return ((TextMessageContent) content).getContent();
        } else if (content instanceof ImageMessageContent) {
            return ((ImageMessageContent) content).remoteUrl;
        } else if (content instanceof SoundMessageContent) {
            return ((SoundMessageContent) content).remoteUrl;
        }
        return null;
    }

    @Override
    protected String readCustom() {
        return rawMessage.content == null ? null : rawMessage.content.extra;
    }

    @Override
    protected void writeCustom(String json) {
        rawMessage.content.extra = json;
    }
}
