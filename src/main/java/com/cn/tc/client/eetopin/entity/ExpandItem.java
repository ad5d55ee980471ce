package com.cn.tc.client.eetopin.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A hospital with its sub-hospitals (院区), as the pay and card-binding screens list and pick it;
 * the picker shows its name. A null object leaves the name and id null and no sub-hospitals.
 */
public class ExpandItem implements IPickerViewData {
    private String name;
    private String id;
    private ArrayList<SubHospitalItem> subhospitallist = new ArrayList<>();

    public ExpandItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public ExpandItem(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("hospitalName");
        id = json.optString("hospitalId");
        JSONArray subs = json.optJSONArray("subhospitallist");
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.optJSONObject(i);
                if (sub != null) {
                    subhospitallist.add(new SubHospitalItem(sub));
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public ArrayList<SubHospitalItem> getSubhospitallist() {
        return subhospitallist;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
