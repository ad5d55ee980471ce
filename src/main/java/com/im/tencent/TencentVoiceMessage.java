package com.im.tencent;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/** A voice message over Tencent IM; the recording goes by its uploaded address. */
public class TencentVoiceMessage extends TencentMessageBase {

    private String localPath;

    /** A new message with the recording at path, duration seconds long. */
    public TencentVoiceMessage(long duration, String path) {
        localPath = path;
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    public TencentVoiceMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    protected String getLocalPath() {
        return localPath;
    }

    @Override
    protected long getDuration() {
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Sound) {
                return ((TIMSoundElem) elem).getDuration();
            }
        }
        return 0;
    }
}
