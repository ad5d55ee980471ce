package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费的父Item
 * 
 */
public class ChargeDetailParentItem implements Serializable {

    /**
     * Holds one charge group parsed from a JSON object: its status, bill and type strings plus a
     * list of ChargeDetailChildItem entries built from the nested contents array. getContents
     * returns that same list object.
     */
    private String bill;
    private String chargeStatus;
    private ArrayList<ChargeDetailChildItem> contents;
    private String type;

    public String getBill() {
        return bill;
    }

    
    public String getChargeStatus() {
        return chargeStatus;
    }

    
    public ArrayList<ChargeDetailChildItem> getContents() {
        return contents;
    }

    
    public String getType() {
        return type;
    }

    
    public void setBill(String bill) {
        this.bill = bill;
    }

    
    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    
    public void setContents(ArrayList<ChargeDetailChildItem> contents) {
        this.contents = contents;
    }

    
    public void setType(String type) {
        this.type = type;
    }
    
    /**
     * 收费的父Item
     *
     */
    public ChargeDetailParentItem(JSONObject o) {
        // With a null object the constructor returns early, so contents stays null instead of
        // being an empty list.
        if(o == null) return;
        
        setChargeStatus(o.optString("chargeStatus"));
        setBill(o.optString("bill"));
        setType(o.optString("type"));
        // The list is created before the array is read, so a present object without a contents
        // array still yields an empty list.
        this.contents = new ArrayList<ChargeDetailChildItem>();
        
        // This local shadows the field, which is why the field is reached through this.contents in
        // the loop.
        JSONArray contents = o.optJSONArray("contents");
        if (contents != null) {
            // If an element is not a JSON object, getJSONObject throws and the loop stops there.
            // Children parsed before it stay in the list, and the rest are dropped.
            try {
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject object = contents.getJSONObject(i);
                    ChargeDetailChildItem sub = new ChargeDetailChildItem(object);
                    this.contents.add(sub);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
