package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one ranking row parsed from a JSON object, with its position number, nickname,
 * computePower value and avatar URL all kept as strings.
 */
public class ChainUserRankingItem implements Serializable {

    private String avatarUrl;
    private String computePower;
    private String nickname;
    private String num;

    public ChainUserRankingItem(JSONObject object) {
        // A null object leaves every field null; otherwise a missing key becomes an empty string.
        if (object == null) return;

        // num stays text, so sorting by it as a number needs a conversion by the caller.
        setNum(object.optString("num"));
        setNickname(object.optString("nickname"));
        setComputePower(object.optString("computePower"));
        setAvatarUrl(object.optString("avatarUrl"));
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getComputePower() {
        return computePower;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setComputePower(String computePower) {
        this.computePower = computePower;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
