package com.im.tencent;

import com.im.base.ImMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

/**
 * A chat message over Tencent IM: its TIMMessage holds the content element, a text element with
 * the uploaded address of an image or voice, and a custom element with the chat context JSON.
 */
public abstract class TencentMessageBase extends ImMessage {

    protected final TIMMessage message;

    /** A new message to send. */
    protected TencentMessageBase() {
        message = new TIMMessage();
    }

    /** A received message. */
    protected TencentMessageBase(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getTIMMessage() {
        return message;
    }

    /** Reads the custom JSON of a received message once, before it is stored. */
    public void parse() {
        custom();
    }

    /** Who sent a received message. */
    public String getPeer() {
        return message.getSender();
    }

    @Override
    public String getMsgId() {
        return message.getMsgId();
    }

    @Override
    public long getTime() {
        return message.timestamp();
    }

    /** The text elements joined. */
    @Override
    public String getBodyText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    /** The last custom element's text. */
    @Override
    protected String readCustom() {
        String json = null;
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Custom && ((TIMCustomElem) elem).getData() != null) {
                json = new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
            }
        }
        return json;
    }

    @Override
    protected void writeCustom(String json) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
    }

    /** Also puts the address into the message as a text element. */
    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(url);
        message.addElement(elem);
    }
}
