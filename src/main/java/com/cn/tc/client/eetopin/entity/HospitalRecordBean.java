/*
 * Holds one hospital stay record as private text fields behind getters and setters: patient
 * details, ward and bed, dates and length of stay, diseases, deposit balance, settled cost and a
 * status with its display text. Only the default constructor exists, so every field stays null
 * until it is set. It has the same fields as HospitalRecord plus status_txt, and it is
 * Serializable.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

public class HospitalRecordBean implements Serializable {

    private String age;
    private String bedNo;
    /**
     * depositBalance and the other amounts are text, so parse them before any arithmetic; an empty
     * or non-numeric value is stored as given.
     */
    private String depositBalance;
    /**
     * hospitalStay is stored apart from hospitalizeDate and leaveTime; nothing here derives it
     * from them, so the three can disagree.
     */
    private String hospitalStay;
    private String hospitalizeDate;
    /**
     * hospitalizeId and hospitalizeNo are two separate values, and neither is set from the other.
     */
    private String hospitalizeId;
    private String hospitalizeNo;
    private String admissionDiseases;
    private String inpatientWardName;
    private String mainDiseases;
    private String medicalCard;
    private String name;
    private String officeName;
    private String sex;
    private String leaveTime;
    /**
     * status and status_txt are stored separately, and setting one does not change the other, so a
     * caller that changes status must also set status_txt when both are shown.
     */
    private String status;
    private String status_txt;
    /** Settled cost of the stay, as text. */
    private String settleCost;

    public String getAdmissionDiseases() {
        return admissionDiseases;
    }

    public String getAge() {
        return age;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getDepositBalance() {
        return depositBalance;
    }

    public String getHospitalStay() {
        return hospitalStay;
    }

    public String getHospitalizeDate() {
        return hospitalizeDate;
    }

    public String getHospitalizeId() {
        return hospitalizeId;
    }

    public String getHospitalizeNo() {
        return hospitalizeNo;
    }

    public String getInpatientWardName() {
        return inpatientWardName;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getMainDiseases() {
        return mainDiseases;
    }

    public String getMedicalCard() {
        return medicalCard;
    }

    public String getName() {
        return name;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public String getSettleCost() {
        return settleCost;
    }

    /**
     * The settleCost accessors sit before the other setters but work the same way, as a plain
     * assignment with no check.
     */
    public void setSettleCost(String settleCost) {
        this.settleCost = settleCost;
    }

    public void setAdmissionDiseases(String admissionDiseases) {
        this.admissionDiseases = admissionDiseases;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public void setDepositBalance(String depositBalance) {
        this.depositBalance = depositBalance;
    }

    public void setHospitalStay(String hospitalStay) {
        this.hospitalStay = hospitalStay;
    }

    public void setHospitalizeDate(String hospitalizeDate) {
        this.hospitalizeDate = hospitalizeDate;
    }

    public void setHospitalizeId(String hospitalizeId) {
        this.hospitalizeId = hospitalizeId;
    }

    public void setHospitalizeNo(String hospitalizeNo) {
        this.hospitalizeNo = hospitalizeNo;
    }

    public void setInpatientWardName(String inpatientWardName) {
        this.inpatientWardName = inpatientWardName;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setMainDiseases(String mainDiseases) {
        this.mainDiseases = mainDiseases;
    }

    public void setMedicalCard(String medicalCard) {
        this.medicalCard = medicalCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }
}
