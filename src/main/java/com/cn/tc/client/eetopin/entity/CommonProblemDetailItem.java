package com.cn.tc.client.eetopin.entity;

/**
 * One question of a common-question category and its answer, built by Gson from the server's
 * answer.
 */
public class CommonProblemDetailItem {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
