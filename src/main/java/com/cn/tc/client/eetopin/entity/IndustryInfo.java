package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An industry (行业) the card holder can pick: its code, sent back to the server, and its title,
 * shown in the picker.
 */
public class IndustryInfo implements IPickerViewData {
    private String industry;
    private String title;

    public IndustryInfo(JSONObject json) {
        industry = json.optString("industry");
        title = json.optString("title");
    }

    public String getIndustry() {
        return industry;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }
}
