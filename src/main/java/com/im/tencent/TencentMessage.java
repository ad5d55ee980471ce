package com.im.tencent;

import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom (non-chat) message over Tencent IM: payment results, notices, friend changes. Its
 * custom JSON holds the "type" and the content under "data".
 */
public class TencentMessage extends TencentMessageBase {

    /** A new custom message of the given type. */
    public TencentMessage(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeCustom(json.toString());
    }

    public TencentMessage(TIMMessage message) {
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
