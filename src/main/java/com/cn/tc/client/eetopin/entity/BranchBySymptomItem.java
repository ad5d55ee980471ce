/*
 * A branch entry that holds the fields BranchItem reads from the same JSON. It also holds a list
 * of offices built from the officeList array, and a selection flag that starts false.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchBySymptomItem extends BranchItem implements Serializable {
    private ArrayList<OfficeBySymptomItem> officeList = new ArrayList<OfficeBySymptomItem>();
    private boolean isSelected;

    public BranchBySymptomItem(JSONObject json) {
        super(json);
        // A missing or non-array officeList leaves the list empty. Each element is passed to
        // OfficeBySymptomItem as it comes, so a non-object element arrives there as null.
        JSONArray list = json.optJSONArray("officeList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                OfficeBySymptomItem item = new OfficeBySymptomItem(obj);
                officeList.add(item);
            }
        }
    }

    /**
     * @return the officeList
     */
    public ArrayList<OfficeBySymptomItem> getOfficeList() {
        return officeList;
    }

    /**
     * @param officeList the officeList to set
     */
    public void setOfficeList(ArrayList<OfficeBySymptomItem> officeList) {
        this.officeList = officeList;
    }

    /**
     * @return the isSelected
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * @param isSelected the isSelected to set
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
