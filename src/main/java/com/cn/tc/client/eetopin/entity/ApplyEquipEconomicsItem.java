/*
 * Holds one economics row of a large-equipment application, either parsed from the server's JSON
 * or built from values entered in the form. All six values are kept as text, so charges, patient
 * counts and profit stay exactly as written, with no parsing or range check. Fields are set only
 * by the constructors; there are no setters.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One row of an equipment application's economics report (开展项目, 收费标准, 预计病人数, 成本, 收益).
 * The keys are the ones the form sends back.
 */
public class ApplyEquipEconomicsItem implements Serializable {
    private String applyEquipLargeId;
    private String developItem;
    private String incomeStandard;
    private String prePatientNum;
    private String costCharge;
    private String profit;

    /**
     * A null object leaves every field null, while a missing key gives "" from optString.
     */
    public ApplyEquipEconomicsItem(JSONObject json) {
        if (json != null) {
            applyEquipLargeId = json.optString("applyEquipLargeId");
            developItem = json.optString("developItem");
            incomeStandard = json.optString("incomeStandard");
            prePatientNum = json.optString("prePatientNum");
            costCharge = json.optString("costCharge");
            profit = json.optString("profit");
        }
    }

    /**
     * Builds a row from entered values, stored exactly as passed, nulls included.
     */
    public ApplyEquipEconomicsItem(String applyEquipLargeId, String developItem, String incomeStandard,
                                   String prePatientNum, String costCharge, String profit) {
        this.applyEquipLargeId = applyEquipLargeId;
        this.developItem = developItem;
        this.incomeStandard = incomeStandard;
        this.prePatientNum = prePatientNum;
        this.costCharge = costCharge;
        this.profit = profit;
    }

    public String getApplyEquipLargeId() {
        return applyEquipLargeId;
    }

    public String getDevelopItem() {
        return developItem;
    }

    public String getIncomeStandard() {
        return incomeStandard;
    }

    public String getPrePatientNum() {
        return prePatientNum;
    }

    public String getCostCharge() {
        return costCharge;
    }

    public String getProfit() {
        return profit;
    }
}
