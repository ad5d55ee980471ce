/*
 * Holds one contact company offered as a filter choice, with id, general name, a first letter and
 * the isMore and isSelect flags, filled from JSON or from values.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class FilterCompany {
    private String contactCompanyId;

    private String firstLetter;

    private String generalName;

    private boolean isMore;

    private boolean isSelect;

    /**
     * Reads only the id and general name, so firstLetter stays null until setFirstLetter is
     * called; missing keys give empty strings, and a null object leaves every field unset.
     */
    public FilterCompany(JSONObject object) {
        if(object == null){
            return;
        }

        contactCompanyId = object.optString("contactCompanyId");
        generalName = object.optString("generalName");
    }

    /**
     * This constructor also leaves firstLetter null and isSelect false.
     */
    public FilterCompany(String contactCompanyId, String generalName, boolean isMore) {

        this.contactCompanyId = contactCompanyId;
        this.generalName = generalName;
        this.isMore = isMore;
    }

    public String getContactCompanyId() {
        return contactCompanyId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getGeneralName() {
        return generalName;
    }

    public boolean isMore() {
        return isMore;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContactCompanyId(String contactCompanyId) {
        this.contactCompanyId = contactCompanyId;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
