// Stand-in for the Tencent IM SDK's TIMGroupDetailInfoResult: a group's details as the IM service reports
// them. The service is not here, so none is ever made.
package com.tencent.imsdk.ext.group;

/** A group's details. */
public class TIMGroupDetailInfoResult {
    private final long memberNum;

    TIMGroupDetailInfoResult(long memberNum) {
        this.memberNum = memberNum;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
