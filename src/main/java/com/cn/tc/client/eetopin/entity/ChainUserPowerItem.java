package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one change record parsed from a JSON object: a numeric amount as text, a change type, a
 * reason and a long timestamp.
 */
public class ChainUserPowerItem implements Serializable {
    private String changeType;
    private long date;
    private String powerNum;
    private String reason;

    public ChainUserPowerItem(JSONObject object) {
        // A null object leaves the three strings null and date 0.
        if (object == null) return;

        // The powerNum field is filled from the computePowerNum key.
        setPowerNum(object.optString("computePowerNum"));
        setChangeType(object.optString("changeType"));
        setReason(object.optString("reason"));
        // date is read from the time key as a long; a missing or non-numeric value gives 0.
        setDate(object.optLong("time"));
    }

    public String getChangeType() {
        return changeType;
    }

    public long getDate() {
        return date;
    }

    public String getPowerNum() {
        return powerNum;
    }

    public String getReason() {
        return reason;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setPowerNum(String powerNum) {
        this.powerNum = powerNum;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
