/*
 * Holds one record of four tooth-quadrant strings plus a remark. It is filled from a JSON object
 * whose camelCase keys map onto the snake_case fields, and the accessors only read and replace
 * those values.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class EMediaItem implements Serializable {

    /**
     * These fields have no access modifier, so classes in the same package can read or assign them
     * without going through the accessors.
     */
    String upper_left_tooth;// - 左上牙列
    String upper_right_tooth;// - 右上牙列
    String lower_left_tooth;// - 左下牙列
    String lower_right_tooth;// - 右下牙列
    String remark;

    public String getLower_left_tooth() {
        return lower_left_tooth;
    }

    public String getLower_right_tooth() {
        return lower_right_tooth;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpper_left_tooth() {
        return upper_left_tooth;
    }

    public String getUpper_right_tooth() {
        return upper_right_tooth;
    }

    public void setLower_left_tooth(String lower_left_tooth) {
        this.lower_left_tooth = lower_left_tooth;
    }

    public void setLower_right_tooth(String lower_right_tooth) {
        this.lower_right_tooth = lower_right_tooth;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpper_left_tooth(String upper_left_tooth) {
        this.upper_left_tooth = upper_left_tooth;
    }

    public void setUpper_right_tooth(String upper_right_tooth) {
        this.upper_right_tooth = upper_right_tooth;
    }

    /**
     * A null argument returns before any assignment and leaves every field null. Otherwise
     * optString gives an empty string for an absent key, so a parsed object has no null fields
     * unless a setter later stores one.
     */
    public EMediaItem(JSONObject object) {
        super();
        if (object == null) {
            return;
        }
        this.upper_left_tooth = object.optString("upperLeftTooth");
        this.upper_right_tooth = object.optString("upperRightTooth");
        this.lower_left_tooth = object.optString("lowerLeftTooth");
        this.lower_right_tooth = object.optString("lowerRightTooth");
        this.remark = object.optString("remark");
    }
}
