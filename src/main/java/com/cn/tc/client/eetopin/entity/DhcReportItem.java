/*
 * Holds one report list entry read from JSON: patient name, reception date as a long, hospital,
 * doctor name and an sdckey string. Each value is copied in through its setter.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 报告 item
 */

public class DhcReportItem implements Serializable {
    private String patientName;
    private long receptionDate;
    private String hospital;
    private String docotrName;
    private String sdckey;

    public DhcReportItem(JSONObject jsonObject) {
        // A null object leaves all strings null and receptionDate 0; for a non-null object,
        // missing keys give empty strings and 0.
        if (jsonObject == null) return;

        setPatientName(jsonObject.optString("patientName"));
        setReceptionDate(jsonObject.optLong("receptionDate"));
        setHospital(jsonObject.optString("hospital"));
        // The key is read exactly as "docotrName"; JSON that spells it any other way leaves an
        // empty string.
        setDocotrName(jsonObject.optString("docotrName"));
        setSdckey(jsonObject.optString("sdckey"));
    }

    public String getDocotrName() {
        return docotrName;
    }

    public String getHospital() {
        return hospital;
    }

    public String getPatientName() {
        return patientName;
    }

    public long getReceptionDate() {
        return receptionDate;
    }

    public String getSdckey() {
        return sdckey;
    }

    public void setDocotrName(String docotrName) {
        this.docotrName = docotrName;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setReceptionDate(long receptionDate) {
        this.receptionDate = receptionDate;
    }

    public void setSdckey(String sdckey) {
        this.sdckey = sdckey;
    }
}
