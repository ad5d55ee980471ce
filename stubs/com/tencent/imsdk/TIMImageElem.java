// Stand-in for the Tencent IM SDK's TIMImageElem.
package com.tencent.imsdk;

import java.util.ArrayList;

/** An image element: the local file to send and the uploaded sizes (none without the service). */
public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> imageList = new ArrayList<>();
    private String path;
    private int level;

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 sends the original image, 1 a compressed one. */
    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
