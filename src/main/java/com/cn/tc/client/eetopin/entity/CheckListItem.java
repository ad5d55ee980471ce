/*
 * Holds one check list entry parsed from a JSON object: its id, name, status, office name, branch
 * id and a long time value, each reachable through a getter and setter.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 医检单
 */
public class CheckListItem implements Serializable {

    private String checklist_id;
    private String checklist_name;
    private String office_name;
    /**
     * Kept as the raw text from the JSON; no values are checked here.
     */
    private String status;
    private String subHospitalId;//分院id
    private long time;

    public CheckListItem(JSONObject o) {
        // A null object leaves the strings null and time 0. For a present object, missing string
        // keys give empty strings, and a missing or non-numeric time gives 0.
        if(o == null) return;
        setChecklist_id(o.optString("checklist_id"));
        setChecklist_name(o.optString("checklist_name"));
        setStatus(o.optString("status"));
        setOffice_name(o.optString("office_name"));
        // time is stored as the raw long, so how it becomes a date is left to the caller.
        setTime(o.optLong("time"));
        setSubHospitalId(o.optString("subHospitalId"));
    }

    public String getChecklist_id() {
        return checklist_id;
    }

    public String getChecklist_name() {
        return checklist_name;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getStatus() {
        return status;
    }

    public String getSubHospitalId() {
        return subHospitalId;
    }

    public long getTime() {
        return time;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    public void setChecklist_name(String checklist_name) {
        this.checklist_name = checklist_name;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubHospitalId(String subHospitalId) {
        this.subHospitalId = subHospitalId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
