/*
 * Holds one entry of a dictionary table read from JSON: a name, several int codes, a string code,
 * status, type, a default value, and create and modify times. The JSON constructor assigns fields
 * directly. The no-argument constructor leaves the fields at their defaults, to be filled through
 * the setters.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * 字典表
 */

public class DhcItemDict {

    /**
     * createTime and modifyTime are read with optLong, so an absent key gives 0.
     */
    private long createTime;
    private String itemName;
    private int status;
    private int itemType;
    private int rootCode;
    private int itemDictId;
    private String defaultValue;
    private int parentCode;
    private String itemStrCode;
    private long modifyTime;
    /**
     * itemCode, parentCode and rootCode are ints read with optInt; a missing or non-numeric value
     * becomes 0, so a stored 0 cannot be told apart from an absent key.
     */
    private int itemCode;

    public long getCreateTime() {
        return createTime;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getItemCode() {
        return itemCode;
    }

    public int getItemDictId() {
        return itemDictId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemStrCode() {
        return itemStrCode;
    }

    public int getItemType() {
        return itemType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getParentCode() {
        return parentCode;
    }

    public int getRootCode() {
        return rootCode;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDictId(int itemDictId) {
        this.itemDictId = itemDictId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemStrCode(String itemStrCode) {
        this.itemStrCode = itemStrCode;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    public void setRootCode(int rootCode) {
        this.rootCode = rootCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Strings stay null and numbers stay 0 until the setters run.
     */
    public DhcItemDict(){

    }

    /**
     * Writes the fields directly rather than through the setters, so logic added to a setter will
     * not run on this path. The object must be non-null; missing keys give empty strings and
     * zeros.
     */
    public DhcItemDict(JSONObject json) {
        this.createTime = json.optLong("createTime");
        this.itemName = json.optString("itemName");
        this.status = json.optInt("status");
        this.itemType = json.optInt("itemType");
        this.rootCode = json.optInt("rootCode");
        this.itemDictId = json.optInt("itemDictId");
        this.defaultValue = json.optString("defaultValue");
        this.parentCode = json.optInt("parentCode");
        this.itemStrCode = json.optString("itemStrCode");
        this.modifyTime = json.optLong("modifyTime");
        this.itemCode = json.optInt("itemCode");
    }
}
