package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * One implant of a patient's archive (种植档案): the implant id, tooth position, implanting doctor
 * and repairing doctor. A null object leaves every field null.
 */
public class ArchivesImplantBean {
    private String implantId;
    private String toothBit;
    private String doctorName;
    private String repireDoctorName;

    public ArchivesImplantBean(JSONObject json) {
        if (json == null) {
            return;
        }
        implantId = json.optString("implantId");
        toothBit = json.optString("toothBit");
        doctorName = json.optString("doctorName");
        repireDoctorName = json.optString("repireDoctorName");
    }

    public String getImplantId() {
        return implantId;
    }

    public String getToothBit() {
        return toothBit;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getRepireDoctorName() {
        return repireDoctorName;
    }
}
