package com.im.wildfire;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.TextMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom (non-chat) message over Wildfire IM: payment results, notices, friend changes. Its
 * extra JSON holds the "type" and the content under "data".
 */
public class PaymentMessage extends ParsedMessage {

    /** A new custom message of the given type. */
    public PaymentMessage(int type, JSONObject data) {
        super(new TextMessageContent(""));
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeCustom(json.toString());
    }

    public PaymentMessage(Message message) {
        super(message);
    }

    /** The custom type (20 payment, 21 life, 22/24/26 notices, 23 real-time notice, 30/31 friends). */
    @Override
    public int getMessageType() {
        return getType();
    }

    /** The content of the custom message, or null. */
    public JSONObject getContentJson() {
        return custom().optJSONObject("data");
    }
}
