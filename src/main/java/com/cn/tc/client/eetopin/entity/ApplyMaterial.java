package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One line of an application: the material, the number applied for and the unit price (both as
 * the server's text).
 */
public class ApplyMaterial implements Serializable {
    private String applyItemId;
    private String applyNum;
    private String applyItemPrice;
    private MaterialInfo materialInfo;

    public ApplyMaterial(JSONObject json) {
        applyItemId = json.optString("applyItemId");
        applyNum = json.optString("applyNum");
        applyItemPrice = json.optString("applyItemPrice");
        materialInfo = new MaterialInfo(json.optJSONObject("materialInfo"));
    }

    public String getApplyItemId() {
        return applyItemId;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public String getApplyItemPrice() {
        return applyItemPrice;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }
}
