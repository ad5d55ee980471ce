package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a check report parsed from a JSON object: the patient's name, sex and age as strings, and
 * a list of result rows. Each row is a ListEntity with project name, result, reference range and
 * unit. The outer constructor builds one ListEntity per element of the list array and passes each
 * element straight to it.
 */
public class CheckDetail implements Serializable {

    private String patientName;
    private String patientSex;
    private String patientAge;
    private List<ListEntity> list;

    public CheckDetail(JSONObject o) {
        // A null object leaves every field, the list included, null.
        if(o == null) return;
        
        patientName = o.optString("patientName");
        patientSex = o.optString("patientSex");
        patientAge = o.optString("patientAge");
        JSONArray array = o.optJSONArray("list");
        // The list is created only when the list key holds an array; otherwise getList returns
        // null, not an empty list, so callers must check.
        if (array != null) {
            list = new ArrayList<ListEntity>();
            // optJSONObject gives null for an element that is not an object, and ListEntity then
            // keeps its fields null. The row count therefore always equals the array length, for
            // example 3 rows for a 3-element array even if one element is a number.
            for(int i=0; i < array.length(); i++)
                list.add(new ListEntity(array.optJSONObject(i)));
        }
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    /**
     * Static, so each row holds no reference to the CheckDetail that built it.
     */
    public static class ListEntity implements Serializable {

        private String projectName;
        private String checkResult;
        private String referenceRange;
        private String projectUnit;
        
        public ListEntity(JSONObject o) {
            // A null element, as passed for array entries that are not objects, leaves every field
            // null rather than empty.
            if(o == null) return;
            
            projectName = o.optString("projectName");
            checkResult = o.optString("checkResult");
            referenceRange = o.optString("referenceRange");
            projectUnit = o.optString("projectUnit");
        }

        public String getCheckResult() {
            return checkResult;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectUnit() {
            return projectUnit;
        }

        public String getReferenceRange() {
            return referenceRange;
        }

        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectUnit(String projectUnit) {
            this.projectUnit = projectUnit;
        }

        public void setReferenceRange(String referenceRange) {
            this.referenceRange = referenceRange;
        }
    }
}
