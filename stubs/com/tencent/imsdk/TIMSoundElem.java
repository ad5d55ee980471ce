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

    /** Downloads the sound to path; there is no IM file service here, so it reports an error. */
    public void getSoundToFile(String path, TIMCallBack callBack) {
        callBack.onError(TIMManager.ERR_NO_SERVICE, "no IM file service is reachable");
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
