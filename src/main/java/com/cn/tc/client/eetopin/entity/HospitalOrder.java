/*
 * Builds one hospital order from a JSON object, keeping time, item charge, discount rate and
 * charge, mobile, order id, patient id, medical card and sub-hospital id as text. Setters let
 * callers change any field later, and the class is Serializable.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class HospitalOrder implements Serializable{

    /**
     * discountCharge and discountRate are stored as read; nothing here ties them to itemCharge, so
     * the three stored values can disagree.
     */
    private String discountCharge;
    private String discountRate;
    private String itemCharge;
    private String medicalCard;
    private String mobile;
    private String orderId;
    private String patientId;
    private String subHospitalId;
    /**
     * time is plain text with no format check.
     */
    private String time;

    /**
     * Fills each field through its setter, so a change to a setter also changes parsing; missing
     * keys give empty strings, and a null object throws NullPointerException on the first call.
     */
    public HospitalOrder(JSONObject object) {
        setTime(object.optString("time"));
        setItemCharge(object.optString("itemCharge"));
        setDiscountRate(object.optString("discountRate"));
        setDiscountCharge(object.optString("discountCharge"));
        setMobile(object.optString("mobile"));
        setOrderId(object.optString("orderId"));
        setPatientId(object.optString("patientId"));
        setMedicalCard(object.optString("medicalCard"));
        setSubHospitalId(object.optString("subHospitalId"));

    }

    public String getDiscountCharge() {
        return discountCharge;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getItemCharge() {
        return itemCharge;
    }

    public String getMedicalCard() {
        return medicalCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getSubHospitalId() {
        return subHospitalId;
    }

    public String getTime() {
        return time;
    }

    public void setDiscountCharge(String discountCharge) {
        this.discountCharge = discountCharge;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setItemCharge(String itemCharge) {
        this.itemCharge = itemCharge;
    }

    public void setMedicalCard(String medicalCard) {
        this.medicalCard = medicalCard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setSubHospitalId(String subHospitalId) {
        this.subHospitalId = subHospitalId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
