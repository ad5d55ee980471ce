/*
 * Holds one equipment application item as twenty String fields, built from a JSON object whose
 * keys match the field names exactly. The constructor writes every field through its public
 * setter, so the setters are the single write path both during parsing and afterwards. The getters
 * return what was stored. No value is validated or converted, so counts, prices and the month stay
 * as text.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class EquipApplyInfo implements Serializable {

    private String applyEquipId;// 申请设备表id
    private String applyId;// 申请id
    private String equipInfo;// 设备信息
    private String purchaseReason;// 申请理由

    private String equipParam;// 参数要求
    private String developItem;
    private String satisfyRequire;

    private String guaranteeRequire;// 保修要求
    private String planMonth;// 计划采购月份
    private String patientNum;
    /**
     * applyNum, dentalChairNum, officeDoctorNum and applyItemPrice look numeric but are Strings.
     * An absent JSON key leaves an empty string, which Integer.parseInt or Double.parseDouble
     * reject with NumberFormatException, so callers that parse these must guard for it.
     */
    private String applyNum;// 申请数量
    private String dentalChairNum;// 牙椅数量
    private String officeDoctorNum;// 科室医生数量
    private String costIncome;
    private String costIncomeTime;
    private String guarantee;
    private String applyEquipItemId;
    private String applyItemId;
    private String applyItemPrice;
    private String materialId;


    /**
     * A null object triggers the early return and leaves every field null. A non-null object has
     * all twenty keys read, and optString turns a missing key into an empty string, so callers may
     * see either null or empty depending on which case built the object.
     */
    public EquipApplyInfo(JSONObject object) {
        super();
        if(object == null) {
            return;
        }
        // Each call sets a distinct field, so reordering these calls does not change the result.
        // Because the setters are public and not final, a subclass override of any of them would
        // also run here during construction.
        this.setApplyId(object.optString("applyId"));
        this.setApplyItemId(object.optString("applyItemId"));
        this.setApplyItemPrice(object.optString("applyItemPrice"));
        this.setApplyNum(object.optString("applyNum"));
        this.setOfficeDoctorNum(object.optString("officeDoctorNum"));
        this.setDentalChairNum(object.optString("dentalChairNum"));
        this.setEquipInfo(object.optString("equipInfo"));
        this.setPurchaseReason(object.optString("purchaseReason"));
        this.setEquipParam(object.optString("equipParam"));
        this.setGuaranteeRequire(object.optString("guaranteeRequire"));
        this.setDevelopItem(object.optString("developItem"));
        this.setPatientNum(object.optString("patientNum"));
        this.setCostIncome(object.optString("costIncome"));
        this.setGuarantee(object.optString("guarantee"));
        this.setSatisfyRequire(object.optString("satisfyRequire"));
        this.setCostIncomeTime(object.optString("costIncomeTime"));
        this.setApplyEquipId(object.optString("applyEquipId"));
        this.setApplyEquipItemId(object.optString("applyEquipItemId"));
        this.setMaterialId(object.optString("materialId"));
        this.setPlanMonth(object.optString("planMonth"));
    }



    /**
     * Getters hand back the stored reference unchanged. For an object built from a null JSON
     * argument, they return null.
     */
    public String getApplyEquipId() {
        return applyEquipId;
    }

    public String getApplyEquipItemId() {
        return applyEquipItemId;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getApplyItemId() {
        return applyItemId;
    }

    public String getApplyItemPrice() {
        return applyItemPrice;
    }

    public String getApplyNum() {
        return applyNum;
    }


    public String getCostIncome() {
        return costIncome;
    }

    public String getCostIncomeTime() {
        return costIncomeTime;
    }

    public String getDentalChairNum() {
        return dentalChairNum;
    }

    public String getDevelopItem() {
        return developItem;
    }

    public String getEquipInfo() {
        return equipInfo;
    }

    public String getEquipParam() {
        return equipParam;
    }


    public String getGuarantee() {
        return guarantee;
    }

    public String getGuaranteeRequire() {
        return guaranteeRequire;
    }

    public String getMaterialId() {
        return materialId;
    }



    public String getOfficeDoctorNum() {
        return officeDoctorNum;
    }

    public String getPatientNum() {
        return patientNum;
    }

    public String getPlanMonth() {
        return planMonth;
    }

    public String getPurchaseReason() {
        return purchaseReason;
    }

    public String getSatisfyRequire() {
        return satisfyRequire;
    }


    /**
     * Setters store the value as given, with no trimming or null check, so passing null here
     * replaces a value that was parsed from JSON.
     */
    public void setApplyEquipId(String applyEquipId) {
        this.applyEquipId = applyEquipId;
    }

    public void setApplyEquipItemId(String applyEquipItemId) {
        this.applyEquipItemId = applyEquipItemId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyItemId(String applyItemId) {
        this.applyItemId = applyItemId;
    }

    public void setApplyItemPrice(String applyItemPrice) {
        this.applyItemPrice = applyItemPrice;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }


    public void setCostIncome(String costIncome) {
        this.costIncome = costIncome;
    }

    public void setCostIncomeTime(String costIncomeTime) {
        this.costIncomeTime = costIncomeTime;
    }

    public void setDentalChairNum(String dentalChairNum) {
        this.dentalChairNum = dentalChairNum;
    }

    public void setDevelopItem(String developItem) {
        this.developItem = developItem;
    }

    public void setEquipInfo(String equipInfo) {
        this.equipInfo = equipInfo;
    }

    public void setEquipParam(String equipParam) {
        this.equipParam = equipParam;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public void setGuaranteeRequire(String guaranteeRequire) {
        this.guaranteeRequire = guaranteeRequire;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }



    public void setOfficeDoctorNum(String officeDoctorNum) {
        this.officeDoctorNum = officeDoctorNum;
    }

    public void setPatientNum(String patientNum) {
        this.patientNum = patientNum;
    }

    /**
     * planMonth is kept as whatever text the JSON held, so any month arithmetic or range check is
     * left to the caller.
     */
    public void setPlanMonth(String planMonth) {
        this.planMonth = planMonth;
    }

    public void setPurchaseReason(String purchaseReason) {
        this.purchaseReason = purchaseReason;
    }

    public void setSatisfyRequire(String satisfyRequire) {
        this.satisfyRequire = satisfyRequire;
    }
}
