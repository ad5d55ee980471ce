package com.im.wildfire;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.SoundMessageContent;
import cn.wildfirechat.message.TextMessageContent;

import org.json.JSONObject;

/**
 * Wraps a received Wildfire message by its content: image, voice, text, or a custom message when
 * its extra JSON has a "type"; null for any other content.
 */
public class MessageConverter {

    public static ParsedMessage convert(Message message) {
        if (message.content instanceof ImageMessageContent) {
            return new WildfireImageMessage(message);
        }
        if (message.content instanceof SoundMessageContent) {
            return new WildfireVoiceMessage(message);
        }
        if (message.content instanceof TextMessageContent) {
            String extra = message.content.extra;
            try {
                if (extra != null && new JSONObject(extra).optInt("type") > 0) {
                    return new PaymentMessage(message);
                }
            } catch (Exception e) {
                // not JSON: a plain text message
            }
            return new WildfireTextMessage(message);
        }
        return null;
    }

    private MessageConverter() {
    }
}
