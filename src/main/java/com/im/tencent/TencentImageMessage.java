package com.im.tencent;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/** An image message over Tencent IM; the image goes by its uploaded address. */
public class TencentImageMessage extends TencentMessageBase {

    private String localPath;

    /** A new message with the image file at path (sent compressed). */
    public TencentImageMessage(String path) {
        localPath = path;
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(1);
        message.addElement(elem);
    }

    public TencentImageMessage(TIMMessage message) {
        super(message);
    }

    @Override
    public int getMessageType() {
        return 1;
    }

    @Override
    protected String getLocalPath() {
        return localPath;
    }
}
