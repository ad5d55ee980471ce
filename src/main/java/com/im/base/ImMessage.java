package com.im.base;

import com.cn.tc.client.eetopin.entity.ChatMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message of either IM back-end. Besides its text or file, every message carries a custom
 * JSON with the chat context (chat_type, ent_id, the sender's from_name and from_head_avater, the
 * peer's to_name and to_head_avater); custom messages carry a "type" and their "data" instead.
 * Message types are 0 text, 1 image, 2 voice.
 */
public abstract class ImMessage {

    /** The custom JSON: set by setContext for an outgoing message, parsed for a received one. */
    private JSONObject custom;

    /** The uploaded file address of an image or voice message. */
    protected String url;

    /** 0 text, 1 image, 2 voice. */
    public abstract int getMessageType();

    /** The id of the message (a local id until the IM service gives one). */
    public abstract String getMsgId();

    /** When the message was sent, in seconds. */
    public abstract long getTime();

    /** The text of a text message, the file address of an image or voice message. */
    public abstract String getBodyText();

    /** The custom JSON as the SDK message holds it, or null. */
    protected abstract String readCustom();

    /** Puts the custom JSON into the SDK message to send. */
    protected abstract void writeCustom(String json);

    /** The local file of an image or voice message, or null. */
    protected String getLocalPath() {
        return null;
    }

    /** The length of a voice message in seconds, else 0. */
    protected long getDuration() {
        return 0;
    }

    /** The chat context of an outgoing message. */
    public void setContext(int chatType, String toEntId, String myNickname, String myAvatarUrl, String toName,
                           String toHeadUrl, String myUserId) {
        custom = new JSONObject();
        try {
            custom.put("chat_type", chatType);
            custom.put("ent_id", toEntId == null ? "" : toEntId);
            custom.put("from_id", myUserId);
            custom.put("from_name", myNickname);
            custom.put("from_head_avater", myAvatarUrl);
            custom.put("to_name", toName);
            custom.put("to_head_avater", toHeadUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Readies the message: an outgoing one takes its custom JSON into the SDK message. */
    public void prepare() {
        if (custom != null && readCustom() == null) {
            writeCustom(custom.toString());
        }
    }

    /** The custom JSON, parsed once from the SDK message when it was received. */
    protected JSONObject custom() {
        if (custom == null) {
            String json = readCustom();
            try {
                custom = json == null ? new JSONObject() : new JSONObject(json);
            } catch (JSONException e) {
                custom = new JSONObject();
            }
        }
        return custom;
    }

    public String getCustom() {
        return custom().toString();
    }

    /** The sender's nickname that the message's chat context carries. */
    public String getSenderName() {
        return custom().optString("from_name");
    }

    /** The "type" of a custom message, 0 for a chat message. */
    public int getType() {
        return custom().optInt("type");
    }

    /** The enterprise a chat of type 1 or 3 is kept under ("" for a personal chat). */
    public String getTargetId() {
        return custom().optString("ent_id");
    }

    /** When the message arrived, in seconds (the unit of the server time the pay screen compares). */
    public long getReceiveTime() {
        return getTime();
    }

    /** Sets the uploaded file address of an image or voice message. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** The stored body of an image or voice message: its address, local file and length. */
    public String buildBody(String url) {
        JSONObject body = new JSONObject();
        try {
            body.put("url", url == null ? "" : url);
            body.put("path", getLocalPath() == null ? "" : getLocalPath());
            body.put("duration", getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * The stored row of this message in the chat of myUserId with peerId (the sender of a received
     * message, the receiver of an own one).
     */
    public ChatMessageItem buildMessage(boolean sendByMe, String myUserId, String peerId) {
        JSONObject c = custom();
        ChatMessageItem item = new ChatMessageItem();
        item.setMsg_id(getMsgId());
        item.setFrom_id(myUserId);
        item.setTo_id(peerId);
        item.setChat_type(c.optInt("chat_type"));
        item.setTo_ent_id(c.optString("ent_id"));
        item.setFrom_name(c.optString("from_name"));
        item.setFrom_head_avater(c.optString("from_head_avater"));
        item.setMessage_type(getMessageType());
        item.setLayout_type(sendByMe ? 1 : 2);
        item.setSend_time(getTime());
        item.setSend_state(0);
        if (getMessageType() == 0) {
            item.setBody(getBodyText());
        } else {
            item.setBody(buildBody(url != null ? url : getBodyText()));
        }
        return item;
    }

    /** Same as buildMessage. */
    public ChatMessageItem toChatMessageItem(boolean sendByMe, String myUserId, String peerId) {
        return buildMessage(sendByMe, myUserId, peerId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + getMsgId() + ", body=" + getBodyText() + ", custom=" + getCustom() + "}";
    }
}
