/*
 * Holds a symptom's id and name, built either from two strings or from a JSON object whose
 * "symptomId" and "symptomName" keys are copied in through the setters.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class AppointSymptomItem implements Serializable {

    private String symptomId;
    private String symptomName;

    public AppointSymptomItem(String symptomId, String symptomName) {
        setSymptomId(symptomId);
        setSymptomName(symptomName);
    }

    public AppointSymptomItem(JSONObject object) {
        // A null object leaves both fields null, while a missing key yields an empty string from
        // optString instead of null.
        if (object != null) {
            setSymptomId(object.optString("symptomId"));
            setSymptomName(object.optString("symptomName"));
        }
    }


    public String getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(String symptomId) {
        this.symptomId = symptomId;
    }

    public String getSymptomName() {
        return symptomName;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }
}
