/*
 * Holds one record read from a JSON object as six text fields and a numeric time. The constructor
 * copies each value once, and the getters and setters then read or replace it as is. Nothing is
 * validated or converted beyond what org.json's opt methods do.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordItem implements Serializable
{
    private String medical_id;
    private String doctor;
    private long time;
    private String patient_name;
    private String hospital_name;
    private String patient_age;
    private String patientHisId;

    /**
     * A null argument returns at once, leaving every String field null and time at 0. With a
     * non-null object, a missing key gives an empty string for the text fields and 0 for time,
     * which optLong returns when the key is absent.
     */
    public RecordItem(JSONObject jo)
    {
        if(jo == null)
            return;
        medical_id = jo.optString("medical_id");
        doctor = jo.optString("doctor");
        time = jo.optLong("time");
        patient_name = jo.optString("patient_name");
        hospital_name = jo.optString("hospital_name");
        patient_age = jo.optString("patient_age");
        patientHisId = jo.optString("patientHisId");
    }

    public String getDoctor()
    {
        return doctor;
    }
    public String getHospital_name()
    {
        return hospital_name;
    }
    public String getMedical_id()
    {
        return medical_id;
    }
    public String getPatientHisId()
    {
        return patientHisId;
    }
    public String getPatient_age()
    {
        return patient_age;
    }
    public String getPatient_name()
    {
        return patient_name;
    }
    public long getTime()
    {
        return time;
    }
    public void setDoctor(String doctor)
    {
        this.doctor = doctor;
    }
    public void setHospital_name(String hospital_name)
    {
        this.hospital_name = hospital_name;
    }
    public void setMedical_id(String medical_id)
    {
        this.medical_id = medical_id;
    }
    public void setPatientHisId(String patientHisId)
    {
        this.patientHisId = patientHisId;
    }
    public void setPatient_age(String patient_age)
    {
        this.patient_age = patient_age;
    }
    public void setPatient_name(String patient_name)
    {
        this.patient_name = patient_name;
    }
    public void setTime(long time)
    {
        this.time = time;
    }
}
