/*
 * Carries one gift line with a detail id, a name and a quantity, all kept as strings read from a
 * JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class DoctorGiftItem {
    public DoctorGiftItem(JSONObject object) {
        // A null object leaves all three fields null, while missing keys yield empty strings.
        if (object == null)
            return;
        this.detail_id = object.optString("detail_id");
        this.name = object.optString("name");
        this.num = object.optString("num");
    }

    public String getDetail_id() {
        return this.detail_id;
    }

    public String getName() {
        return this.name;
    }

    public String getNum() {
        return this.num;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    private String detail_id;
    private String name;
    private String num;
}
