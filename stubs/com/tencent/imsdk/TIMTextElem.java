// Stand-in for the Tencent IM SDK's TIMTextElem.
package com.tencent.imsdk;

/** A text element. */
public class TIMTextElem extends TIMElem {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
