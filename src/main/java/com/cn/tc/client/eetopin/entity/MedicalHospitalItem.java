/*
 * Holds one hospital entry as plain strings: the name, two ids, coordinates and a start and end
 * time. Instances are built from a JSON object or from just a name and subhospital id. As a picker
 * row, the entry shows its hospital name as the display text.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MedicalHospitalItem implements com.contrarywind.interfaces.IPickerViewData, Serializable {

    private String hospital_name;
    /**
     * Coordinates are kept exactly as received and are never parsed into numbers here.
     */
    private String latitude;
    private String longitude;
    private String hospital_id;
    private String subhospital_id;

    /**
     * The start and end times are read from camelCase JSON keys, unlike the underscore keys used
     * for the other fields.
     */
    private String startTime;

    private  String endTime;

    /**
     * Only the name and subhospital id are set, so the other five fields stay null.
     */
    public MedicalHospitalItem(String hospitalName, String subhospitalId) {
        setHospitalName(hospitalName);
        setSubhospitalId(subhospitalId);
    }

    public MedicalHospitalItem(JSONObject object) {
        // With a null object every field stays null; otherwise each of the seven keys goes through
        // optString, so an absent key gives an empty string.
        if (object != null) {
            setHospitalName(object.optString("hospital_name"));
            setSubhospitalId(object.optString("subhospital_id"));
            setLatitude(object.optString("latitude"));
            setLongitude(object.optString("longitude"));
            setHospitalId(object.optString("hospital_id"));
            setStartTime(object.optString("startTime"));
            setEndTime(object.optString("endTime"));
        }
    }

    public String getHospitalName() {
        return hospital_name;
    }

    public void setHospitalName(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getSubhospitalId() {
        return subhospital_id;
    }

    public void setSubhospitalId(String subhospital_id) {
        this.subhospital_id = subhospital_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the raw name field, so an entry built with a null name shows null text.
     */
    @Override
    public String getPickerViewText() {
        return this.hospital_name;
    }

    public String getHospitalId() {
        return hospital_id;
    }

    public void setHospitalId(String hospital_id) {
        this.hospital_id = hospital_id;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
