// Stand-in for the Tencent IM SDK's TIMImage: one uploaded size of an image element. Images are uploaded by
// the IM service, which is not here, so none is ever made.
package com.tencent.imsdk;

/** An uploaded image: its size, id and address. */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String url;

    TIMImage(TIMImageType type, String uuid, String url) {
        this.type = type;
        this.uuid = uuid;
        this.url = url;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    /** Downloads the image to path; there is no IM file service here, so it reports an error. */
    public void getImage(String path, TIMCallBack callBack) {
        callBack.onError(TIMManager.ERR_NO_SERVICE, "no IM file service is reachable");
    }
}
