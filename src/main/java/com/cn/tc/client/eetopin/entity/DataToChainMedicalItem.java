/*
 * Holds one medical record entry read from a JSON object: the record id, the visit hospital name,
 * the visit time as a long and the patient his id. Each value is copied in through its setter.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 链条病例 item
 */

public class DataToChainMedicalItem implements Serializable {
    private String medicalId;
    private String visitHospitalName; // 就诊医院
    /**
     * Read with optLong, so a missing or non-numeric value becomes 0; this class does not fix the
     * unit.
     */
    private long visitDate; // 时间
    private String patientHisId; // hisid
    public DataToChainMedicalItem(JSONObject jsonObject) {
        // A null object leaves the strings null and visitDate 0; otherwise missing keys give empty
        // strings.
        if (jsonObject == null) return;
        setMedicalId(jsonObject.optString("medicalId"));
        setVisitHospitalName(jsonObject.optString("visitHospitalName"));
        setVisitDate(jsonObject.optLong("visitDate"));
        setPatientHisId(jsonObject.optString("patientHisId"));
    }

    public String getMedicalId() {
        return medicalId;
    }

    public String getPatientHisId() {
        return patientHisId;
    }

    public long getVisitDate() {
        return visitDate;
    }

    public String getVisitHospitalName() {
        return visitHospitalName;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientHisId(String patientHisId) {
        this.patientHisId = patientHisId;
    }

    public void setVisitDate(long visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisitHospitalName(String visitHospitalName) {
        this.visitHospitalName = visitHospitalName;
    }
}
