/*
 * Plain holder for one hospital stay record, with public text fields that are read and written
 * directly because it has no accessors or constructor besides the default; every field starts
 * null.
 */
package com.cn.tc.client.eetopin.entity;

public class HospitalRecord {
    public String age;
    public String bedNo;
    public String depositBalance;
    public String hospitalStay;
    public String hospitalizeDate;
    public String hospitalizeId;
    public String hospitalizeNo;
    public String admissionDiseases;
    public String inpatientWardName;
    public String mainDiseases;
    public String medicalCard;
    public String name;
    public String officeName;
    public String sex;
    public String leaveTime;
    public String status;
    public String settleCost;
}
