// Stand-in for the Tencent IM SDK's TIMSoundElem.
package com.tencent.imsdk;

import java.util.UUID;

/** A voice element: the local recording, its length and its id. */
public class TIMSoundElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** The length in seconds. */
    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
