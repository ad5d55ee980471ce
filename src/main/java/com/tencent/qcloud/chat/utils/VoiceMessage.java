/*
 * Wraps voice IM messages. A received message can be downloaded into the cache under its sound
 * element's uuid with ".mp4", and getLocalFile gives that same path. A new message is built from a
 * local recording path and a duration.
 */
package com.tencent.qcloud.chat.utils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * 语音消息
 */

public class VoiceMessage extends BaseMessage {
    public VoiceMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public VoiceMessage(long duration, String path) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);

        message.addElement(elem);
    }

    /**
     * Returns the first element of type Sound, or null when the message has none; saveToFile and
     * getLocalFile both return early on null.
     */
    public TIMSoundElem getMainElem() {
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Sound) {
                return (TIMSoundElem) message.getElement(i);
            }
        }

        return null;
    }

    /**
     * Downloads the audio once. If the uuid-named cache file already exists nothing happens;
     * otherwise an asynchronous download starts and its success or error is not reported back.
     */
    @Override
    public void saveToFile() {
        TIMSoundElem elem = getMainElem();
        if (elem == null) {
            return;
        }
        String uuid = elem.getUuid();
        if (FileUtil.isCacheFileExist(uuid + ".mp4")) {
            return;
        }

        elem.getSoundToFile(FileUtil.getCacheFilePath(uuid + ".mp4"), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Returns the expected cache path whether or not the download has finished, so callers that
     * need the audio must check that the file exists.
     */
    @Override
    public String getLocalFile() {
        TIMSoundElem elem = getMainElem();
        if (elem == null) {
            return null;
        }
        String uuid = elem.getUuid();
        return FileUtil.getCacheFilePath(uuid + ".mp4");
    }

    @Override
    public String getOffPushText() {
        return getFromName() + ":[语音]";
    }
}
