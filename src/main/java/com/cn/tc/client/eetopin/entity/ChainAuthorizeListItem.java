package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one authorization list entry built from a JSON object, with its four string fields
 * reachable through getters and setters.
 */
public class ChainAuthorizeListItem implements Serializable {

    private String auzId;
    private String name;
    private String score;
    private String tag;

    public ChainAuthorizeListItem(JSONObject object) {
        // A null object returns at once and leaves all four fields null rather than throwing.
        if (object == null) return;

        // The name field is read from the orgName key; missing keys give empty strings.
        setName(object.optString("orgName"));
        setScore(object.optString("score"));
        setTag(object.optString("tag"));
        setAuzId(object.optString("auzId"));
    }
    
    public String getAuzId() {
        return auzId;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public void setAuzId(String auzId) {
        this.auzId = auzId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
