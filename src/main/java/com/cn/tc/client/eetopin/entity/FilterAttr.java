/*
 * Holds one material attribute offered as a filter choice, built either from a JSON object or
 * directly from values, with two flags, isMore and isSelect, that callers set and read later.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class FilterAttr {
    private String materialAttId;

    private String materialAttName;

    private boolean isMore;

    private boolean isSelect;

    /**
     * Reads only the id and name, where a missing key gives an empty string, while a null object
     * leaves both fields null; isMore and isSelect start false either way.
     */
    public FilterAttr(JSONObject object) {
        if (object == null) {
            return;
        }

        materialAttId = object.optString("materialAttId");
        materialAttName = object.optString("materialAttName");
    }

    public FilterAttr(String materialAttId, String materialAttName, boolean isMore) {

        this.materialAttId = materialAttId;
        this.materialAttName = materialAttName;
        this.isMore = isMore;
    }

    public String getMaterialAttId() {
        return materialAttId;
    }

    public String getMaterialAttName() {
        return materialAttName;
    }

    public boolean isMore() {
        return isMore;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMaterialAttId(String materialAttId) {
        this.materialAttId = materialAttId;
    }

    public void setMaterialAttName(String materialAttName) {
        this.materialAttName = materialAttName;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
