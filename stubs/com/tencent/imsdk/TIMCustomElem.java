// Stand-in for the Tencent IM SDK's TIMCustomElem.
package com.tencent.imsdk;

/** An element carrying the app's own bytes. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
