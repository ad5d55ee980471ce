/*
 * Holds one hospital choice with id, name, image, address and a check flag, built from JSON or
 * from two or three values. Two items are equal when their ids are equal, so list lookups such as
 * contains and indexOf match by id, and toString gives the name for display.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class HopeHospitalItem implements Serializable{
    private String subhospital_id;
    private String subhospital_name;
    private String img;
    private String hospital_address;
    private boolean isCheck;

    /** A hospital known only by its id and name (no image or address). */
    public HopeHospitalItem(String subhospital_id, String subhospital_name) {
        this.subhospital_id = subhospital_id;
        this.subhospital_name = subhospital_name;
    }

    /**
     * Reads the four text fields, where missing keys give empty strings, and isCheck starts false;
     * a null object throws NullPointerException.
     */
    public HopeHospitalItem(JSONObject object) {
        subhospital_id = object.optString("subhospital_id");
        subhospital_name = object.optString("subhospital_name");
        hospital_address = object.optString("hospital_address");
        img = object.optString("img");
    }

    @Override
    public boolean equals(Object o) {
        // Also returns false for null, because instanceof is false for a null reference.
        if (!(o instanceof HopeHospitalItem)) {
            return false;
        }
        HopeHospitalItem hopeHospitalItem = (HopeHospitalItem) o;
        // Compares ids only, so two items with the same id and different names are equal; this
        // item's id must be non-null, or the call throws NullPointerException.
        return this.subhospital_id.equals(hopeHospitalItem.getSubhospital_id());
    }

    public String getHospital_address() {
        return hospital_address;
    }

    public String getImg() {
        return img;
    }

    public String getSubhospital_id() {
        return subhospital_id;
    }

    public String getSubhospital_name() {
        return subhospital_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSubhospital_id(String subhospital_id) {
        this.subhospital_id = subhospital_id;
    }

    public void setSubhospital_name(String subhospital_name) {
        this.subhospital_name = subhospital_name;
    }

    @Override
    public String toString() {
        return subhospital_name;
    }

    public HopeHospitalItem(String subhospital_id, String subhospital_name, String img) {
        this.subhospital_id = subhospital_id;
        this.subhospital_name = subhospital_name;
        this.img = img;
    }
}
