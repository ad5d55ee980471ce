/*
 * Builds coupon records either from a name, id and usability flag, or from one JSON object whose
 * values are copied in through the setters. The JSON path also gathers the "availableHospitals"
 * array into a list of strings. The usability flag is never read from JSON, so it changes only
 * through the first constructor or setCanUse. Getters and setters then expose every field without
 * checks.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponItem implements Serializable {
    /**
     * deadline and starttime come from optLong, so a missing or non-numeric key leaves 0.
     */
    private long deadline;
    private long starttime;
    private String status;
    private String start;
    private String end;
    private String couponName;
    private String couponNotice;
    private String couponRemark;
    private String couponMoney; // 优惠券 金额
    private String couponId; // 优惠劵id
    private boolean canUse; // 优惠券是否可用 不是接口返回的

    /**
     * Stays null after the three-argument constructor and after a null JSON object; a non-null
     * JSON object always yields a list, empty when the array is absent.
     */
    private ArrayList<String> availableHospitals; // 可用医院列表

    /**
     * Every other field keeps its default: the longs are 0, and the other strings and the hospital
     * list are null.
     */
    public CouponItem(String couponName, String couponId, boolean canUse) {
        setCouponName(couponName);
        setCouponId(couponId);
        setCanUse(canUse);
    }

    public CouponItem(JSONObject object) {
        // Returning early leaves every field at its default instead of throwing, so the string
        // getters may then return null.
        if (object == null) return;

        // optString gives an empty string rather than null for a missing key, so each string read
        // from a non-null object is non-null.
        setCouponId(object.optString("couponId"));
        setDeadline(object.optLong("deadline"));
        setStarttime(object.optLong("starttime"));
        setStatus(object.optString("status"));
        setStart(object.optString("start"));
        setEnd(object.optString("end"));
        setCouponName(object.optString("couponName"));
        setCouponNotice(object.optString("couponNotice"));
        setCouponRemark(object.optString("couponRemark"));
        setCouponMoney(object.optString("couponMoney"));


        // Created before the array is read so the list exists even when the key is missing or is
        // not an array.
        availableHospitals = new ArrayList<>();
        JSONArray jsonArray = object.optJSONArray("availableHospitals");

        if (jsonArray != null) {
            // Elements keep their order and are turned into text by optString; for example
            // ["A","B"] gives a two-entry list "A", "B".
            for (int i = 0; i < jsonArray.length(); i++) {
                availableHospitals.add(jsonArray.optString(i));
            }
        }

    }

    public ArrayList<String> getAvailableHospitals() {
        return availableHospitals;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getAvailableHospitals.
     */
    public void setAvailableHospitals(ArrayList<String> availableHospitals) {
        this.availableHospitals = availableHospitals;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponNotice() {
        return couponNotice;
    }

    public void setCouponNotice(String couponNotice) {
        this.couponNotice = couponNotice;
    }

    public String getCouponRemark() {
        return couponRemark;
    }

    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
