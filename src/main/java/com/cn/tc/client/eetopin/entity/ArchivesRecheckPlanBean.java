/*
 * Holds one recheck plan entry built from a JSON object: the constructor copies four keys into
 * fields through the setters, and the getters return them unchanged.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * 复查计划对象
 */
public class ArchivesRecheckPlanBean {

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 2级计划类型名称
     */
    private String planNtypeName;

    /**
     * 1级计划类型名称
     */
    private String planTypeName;

    /**
     * 计划内容
     */
    private String planContent;

    public ArchivesRecheckPlanBean(JSONObject obj) {
        // A null object leaves every field at its Java default: createTime 0 and the three strings
        // null.
        if (obj == null) {
            return;
        }
        // optLong and optString give 0 and an empty string for a missing key, so a non-null object
        // never leaves these fields null.
        setCreateTime(obj.optLong("createTime"));
        setPlanNtypeName(obj.optString("planNtypeName"));
        setPlanTypeName(obj.optString("planTypeName"));
        setPlanContent(obj.optString("planContent"));
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPlanContent() {
        return planContent;
    }

    public String getPlanNtypeName() {
        return planNtypeName;
    }

    public String getPlanTypeName() {
        return planTypeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPlanContent(String planContent) {
        this.planContent = planContent;
    }

    public void setPlanNtypeName(String planNtypeName) {
        this.planNtypeName = planNtypeName;
    }

    public void setPlanTypeName(String planTypeName) {
        this.planTypeName = planTypeName;
    }

}
