/*
 * Wildfire text message, either new TextMessageContent for sending or a received Message kept as
 * is; both report type 0.
 */
package com.im.wildfire;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;

/** A text message over Wildfire IM. */
public class WildfireTextMessage extends ParsedMessage {

    public WildfireTextMessage(String text) {
        super(new TextMessageContent(text));
    }

    public WildfireTextMessage(Message message) {
        super(message);
    }

    @Override
    public int getMessageType() {
        return 0;
    }
}
