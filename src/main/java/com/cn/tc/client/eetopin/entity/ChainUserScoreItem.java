package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one score change entry, and also serves as a row whose contentType tells parsed data,
 * always NORMAL, apart from rows made by the int constructor with only a contentType.
 */
public class ChainUserScoreItem implements Serializable {
    /**
     * Values for contentType: NORMAL is 0 and is set by the JSON constructor, and TODAY, YESTERDAY
     * and EARLIER are 1, 2 and 3.
     */
    public static int EARLIER = 3;
    public static int NORMAL = 0;
    public static int TODAY = 1;
    public static int YESTERDAY = 2;

    private String changeType;
    private int contentType;
    private String reason;
    private String score;
    private long time;
    
    /**
     * Sets only contentType; score, reason and changeType stay null and time stays 0.
     */
    public ChainUserScoreItem(int contentType) {
        super();
        
        setContentType(contentType);
    }
    
    public String getChangeType() {
        return changeType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getReason() {
        return reason;
    }

    public String getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ChainUserScoreItem(JSONObject object) {
        // A null object returns before contentType is set, leaving it at 0, which equals NORMAL.
        if (object == null) return;

        setScore(object.optString("score"));
        setChangeType(object.optString("changeType"));
        setReason(object.optString("reason"));
        setTime(object.optLong("time"));
        // Every parsed entry is marked NORMAL after its four data fields are read.
        setContentType(NORMAL);
    }
}
