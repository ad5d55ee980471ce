/*
 * Parses one application summary from the server's JSON. Every field is fixed once parsed except
 * the total charge, which the setter can replace. Text fields become "" when their key is missing.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One consumables/equipment application (申请单) of the department: code, type, planned month,
 * hospital and office, total charge, and the version the server checks on update or delete.
 */
public class ApplyInfo implements Serializable {
    private String applyId;
    private String applyCode;
    private String version;
    private String attTypeName;
    private String accountClassName;
    private String planMonth;
    private String applyDate;
    private double applyCharge;
    private String hospitalName;
    private String officeName;

    /**
     * json must be non-null, because there is no null check before the optString calls.
     */
    public ApplyInfo(JSONObject json) {
        applyId = json.optString("applyId");
        applyCode = json.optString("applyCode");
        version = json.optString("version");
        attTypeName = json.optString("attTypeName");
        accountClassName = json.optString("accountClassName");
        planMonth = json.optString("planMonth");
        applyDate = json.optString("applyDate");
        // optDouble also accepts numeric text, so "12.5" gives 12.5. A missing or non-numeric
        // value gives 0.
        applyCharge = json.optDouble("applyCharge", 0);
        hospitalName = json.optString("hospitalName");
        officeName = json.optString("officeName");
    }

    public String getApplyId() {
        return applyId;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getVersion() {
        return version;
    }

    public String getAttTypeName() {
        return attTypeName;
    }

    public String getAccountClassName() {
        return accountClassName;
    }

    public String getPlanMonth() {
        return planMonth;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public double getApplyCharge() {
        return applyCharge;
    }

    /**
     * The only setter, so the total charge is the only value a caller can change after parsing.
     */
    public void setApplyCharge(double applyCharge) {
        this.applyCharge = applyCharge;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getOfficeName() {
        return officeName;
    }
}
