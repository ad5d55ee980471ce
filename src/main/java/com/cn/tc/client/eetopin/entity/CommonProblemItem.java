package com.cn.tc.client.eetopin.entity;

/**
 * A category of the common questions (常见问题), built by Gson from the server's answer: its id
 * and name.
 */
public class CommonProblemItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
