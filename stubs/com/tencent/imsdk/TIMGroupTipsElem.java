// Stand-in for the Tencent IM SDK's TIMGroupTipsElem: a group event (join, quit). Group events come from the
// IM service, which is not here, so none is ever made.
package com.tencent.imsdk;

/** A group event element. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;

    TIMGroupTipsElem(TIMGroupTipsType tipsType) {
        this.tipsType = tipsType;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
