/*
 * Holds a Tencent IM text message, built from a string as a new text element on the inherited
 * message, or around a received TIMMessage; its type is 0.
 */
package com.im.tencent;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/** A text message over Tencent IM. */
public class TencentTextMessage extends TencentMessageBase {

    public TencentTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    public TencentTextMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public int getMessageType() {
        return 0;
    }
}
