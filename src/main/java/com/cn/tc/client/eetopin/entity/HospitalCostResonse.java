/*
 * Holds one hospital cost reply in three parts: cost totals in CostInfoBean, a list of charge
 * lines in ChargeListBean and patient stay details in HosInfoBean. Nothing here parses input; all
 * values arrive through setters, so every field is null until it is set. The nested classes are
 * static, so they can be built without an outer instance. Amounts and counts are stored as text,
 * so callers must parse them before any arithmetic.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes costInfo, hosInfo and the list's items, which works because
 * each nested class implements Serializable as well; the list itself must be a serializable List
 * such as ArrayList.
 */
public class HospitalCostResonse implements Serializable {

    private CostInfoBean costInfo;

    /**
     * Stored as given by setChargeList without a copy, so changes the caller makes to the list
     * show through getChargeList.
     */
    private List<ChargeListBean> chargeList;

    /**
     * Null until setHosInfo is called, as with the other two fields.
     */
    private HosInfoBean hosInfo;

    public List<ChargeListBean> getChargeList() {
        return chargeList;
    }

    public CostInfoBean getCostInfo() {
        return costInfo;
    }

    public HosInfoBean getHosInfo() {
        return hosInfo;
    }

    public void setChargeList(List<ChargeListBean> chargeList) {
        this.chargeList = chargeList;
    }

    public void setCostInfo(CostInfoBean costInfo) {
        this.costInfo = costInfo;
    }

    public void setHosInfo(HosInfoBean hosInfo) {
        this.hosInfo = hosInfo;
    }

    /**
     * Five amounts for the stay as text: arrears, deposit balance, settled cost, total cost and
     * unsettled cost. No relation among them is checked here, so a total that does not equal
     * settled plus unsettled is stored as given.
     */
    public static class CostInfoBean implements Serializable {

        private String arrears;
        private String depositBalance;
        private String settleCost;
        private String tolCost;
        private String unSettleCost;

        public String getArrears() {
            return arrears;
        }

        public String getDepositBalance() {
            return depositBalance;
        }

        public String getSettleCost() {
            return settleCost;
        }

        public String getTolCost() {
            return tolCost;
        }

        public String getUnSettleCost() {
            return unSettleCost;
        }

        public void setArrears(String arrears) {
            this.arrears = arrears;
        }

        public void setDepositBalance(String depositBalance) {
            this.depositBalance = depositBalance;
        }

        public void setSettleCost(String settleCost) {
            this.settleCost = settleCost;
        }

        public void setTolCost(String tolCost) {
            this.tolCost = tolCost;
        }

        public void setUnSettleCost(String unSettleCost) {
            this.unSettleCost = unSettleCost;
        }
    }

    /**
     * One charge line: item name, charge, count, unit name, medicare type name and time, each kept
     * as text.
     */
    public static class ChargeListBean implements Serializable {
        private String itemCharge;
        private String itemName;
        private String itemNum;
        private String itemUnitName;
        private String medicareTypeName;
        private String time;

        public String getItemCharge() {
            return itemCharge;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemNum() {
            return itemNum;
        }

        public String getItemUnitName() {
            return itemUnitName;
        }

        public String getMedicareTypeName() {
            return medicareTypeName;
        }

        public String getTime() {
            return time;
        }

        public void setItemCharge(String itemCharge) {
            this.itemCharge = itemCharge;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }

        public void setItemUnitName(String itemUnitName) {
            this.itemUnitName = itemUnitName;
        }

        public void setMedicareTypeName(String medicareTypeName) {
            this.medicareTypeName = medicareTypeName;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Patient and ward details for the stay: name, sex, age, bed number, ward name, office name
     * and medical card, all kept as text.
     */
    public static class HosInfoBean implements Serializable {
        private String age;
        private String bedNo;
        private String inpatientWardName;
        private String medicalCard;
        private String name;
        private String officeName;
        private String sex;

        public String getAge() {
            return age;
        }

        public String getBedNo() {
            return bedNo;
        }

        public String getInpatientWardName() {
            return inpatientWardName;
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

        public void setAge(String age) {
            this.age = age;
        }

        public void setBedNo(String bedNo) {
            this.bedNo = bedNo;
        }

        public void setInpatientWardName(String inpatientWardName) {
            this.inpatientWardName = inpatientWardName;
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
    }
}
