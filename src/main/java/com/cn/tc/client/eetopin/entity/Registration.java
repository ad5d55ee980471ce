package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * One item of the registration notice (挂号须知): its title and text.
 */
public class Registration {
    private String title;
    private String content;

    public Registration(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
