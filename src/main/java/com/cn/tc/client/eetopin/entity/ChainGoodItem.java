package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one goods entry parsed from a JSON object into eight string fields: two amounts, a score,
 * an image, and the branch id and name it belongs to. This JSON constructor is the only
 * constructor, so callers must have the object at hand; the setters let fields change afterward.
 */
public class ChainGoodItem implements Serializable {

    private String amount;
    private String headImg;
    private String id;
    private String name;
    private String orgAmount;
    private String score;
    private String subhospitalId;
    private String subhospitalName;

    public ChainGoodItem(JSONObject object) {
        // With a null object every field stays null, while a present object with missing keys
        // leaves those fields as empty strings, so callers may meet either.
        if (object == null) return;

        setId(object.optString("id"));
        setName(object.optString("name"));
        setScore(object.optString("score"));
        // Both amounts are kept as the raw JSON text, so any arithmetic or formatting is left to
        // the caller.
        setAmount(object.optString("amount"));
        setOrgAmount(object.optString("orgAmount"));
        setHeadImg(object.optString("headImg"));
        setSubhospitalId(object.optString("subhospitalId"));
        setSubhospitalName(object.optString("subhospitalName"));
    }

    public String getAmount() {
        return amount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgAmount() {
        return orgAmount;
    }

    public String getScore() {
        return score;
    }

    public String getSubhospitalId() {
        return subhospitalId;
    }

    public String getSubhospitalName() {
        return subhospitalName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgAmount(String orgAmount) {
        this.orgAmount = orgAmount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSubhospitalId(String subhospitalId) {
        this.subhospitalId = subhospitalId;
    }

    public void setSubhospitalName(String subhospitalName) {
        this.subhospitalName = subhospitalName;
    }
}
