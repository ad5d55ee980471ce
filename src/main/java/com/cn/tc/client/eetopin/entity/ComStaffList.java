/*
 * Turns a JSON array of staff records into a list of ComStaff objects. The list is built once in
 * the constructor, and the accessors then read it or replace it.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ComStaffList {

    List<ComStaff> comStaffList = new ArrayList<ComStaff>();

    public ComStaffList(JSONArray jsonArray) throws JSONException {
        // A null or empty array leaves the list empty, not null. An element that is not an object
        // makes getJSONObject throw JSONException out of the constructor.
        if (jsonArray != null && jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                comStaffList.add(new ComStaff(jsonArray.getJSONObject(i)));
            }
        }
    }

    /**
     * Returns the held list itself, so any change the caller makes to it shows up here.
     */
    public List<ComStaff> getList() {
        return comStaffList;
    }

    public void setList(List<ComStaff> comStaffList) {
        this.comStaffList = comStaffList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ComStaffList{");
        for (int i = 0; i < comStaffList.size(); i++) {
            sb.append(comStaffList.get(i).toString());
        }
        sb.append("}");

        return sb.toString();
    }

}
