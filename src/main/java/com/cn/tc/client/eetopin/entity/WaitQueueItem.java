/*
 * Holds one queue entry's department, waiting count and queue number as strings. It is filled from
 * a JSON node, or left null by the empty constructor.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class WaitQueueItem implements Serializable {
    private String mDepartment ;
    private String mWaitNum ;

    public String getDepartment() {
        return mDepartment;
    }

    public String getQueueNum() {
        return mQueueNum;
    }

    public String getWaitNum() {
        return mWaitNum;
    }

    public void setDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public void setQueueNum(String mQueueNum) {
        this.mQueueNum = mQueueNum;
    }

    public void setWaitNum(String mWaitNum) {
        this.mWaitNum = mWaitNum;
    }

    private String mQueueNum;

    public WaitQueueItem() {
    }

    /**
     * JSON keys differ from the field names: departments fills mDepartment, wait_number fills
     * mWaitNum, and number fills mQueueNum. Missing keys become "".
     */
    public WaitQueueItem(JSONObject node) {
        mDepartment=node.optString("departments");
        mWaitNum=node.optString("wait_number");
        mQueueNum =node.optString("number");
    }
}
