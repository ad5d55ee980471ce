package com.im.tencent;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * Wraps a received TIMMessage by its content: image, voice, text, else (custom element only) a
 * custom message; null when it has none of these.
 */
public class TencentMessageConverter {

    public static TencentMessageBase convert(TIMMessage message) {
        boolean image = false, sound = false, text = false, custom = false;
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElemType type = message.getElement(i).getType();
            image |= type == TIMElemType.Image;
            sound |= type == TIMElemType.Sound;
            text |= type == TIMElemType.Text;
            custom |= type == TIMElemType.Custom;
        }
        if (image) {
            return new TencentImageMessage(message);
        }
        if (sound) {
            return new TencentVoiceMessage(message);
        }
        if (text) {
            return new TencentTextMessage(message);
        }
        if (custom) {
            return new TencentMessage(message);
        }
        return null;
    }

    private TencentMessageConverter() {
    }
}
