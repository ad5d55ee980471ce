/*
 * Wraps plain-text IM messages, either received from the SDK or built from a string to send. The
 * offline push text is "sender name:body".
 */
package com.tencent.qcloud.chat.utils;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class TextMessage extends BaseMessage {
    public TextMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public TextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);

        message.addElement(elem);
    }

    @Override
    public String getOffPushText() {
        return getFromName() + ":" + getBodyText();
    }

    /**
     * A text message has no attachment, so there is nothing to cache and no local file path.
     */
    @Override
    public void saveToFile() {

    }

    @Override
    public String getLocalFile() {
        return null;
    }
}
