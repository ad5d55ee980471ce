/*
 * Plain holder for one medicine line: medicine name, specification, dosage, frequency, usage,
 * days, quantity, doctor, office and an entrust value, all as text, plus an isShowMore flag. Only
 * the default constructor exists, so every text field is null until its setter runs.
 */
package com.cn.tc.client.eetopin.entity;

public class HospitalMedicineBean {

    private String frequencyName;
    private String usageName;
    private String entrust;
    /**
     * dosageNum, days and quantity are text, so a caller must parse them before any arithmetic,
     * and an empty or non-numeric value is stored as it is.
     */
    private String dosageNum;
    private String doctorName;
    private String officeName;
    private String days;
    private String medicineName;
    private String quantity;
    private String specification;

    /**
     * Starts false, the same as the default for a boolean field; setShowMore changes it and
     * isShowMore reads it.
     */
    private boolean isShowMore = false;


    public String getDays() {
        return days;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDosageNum() {
        return dosageNum;
    }

    public String getEntrust() {
        return entrust;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUsageName() {
        return usageName;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDosageNum(String dosageNum) {
        this.dosageNum = dosageNum;
    }

    public void setEntrust(String entrust) {
        this.entrust = entrust;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setUsageName(String usageName) {
        this.usageName = usageName;
    }
}
