/*
 * Holds a user's account details together with their company profile, filled from a server JSON
 * object or through the setters. The JSON constructor copies mostly same-named keys into string
 * fields and reads the two flags as ints. It also takes the privilege id text out of a nested pri
 * object.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 公司
 * 
 */
public class Company implements Serializable {

    private String user_id;// 用户id
    private String ent_id;// 企业id
    private String mobile_phone;// 手机
    private String user_account;// 用户账号
    private String name;// 用户姓名
    private String avatarPath;// 头像
    private String ent_name;// 企业名称
    private String global_user_id;// 用户的唯一id
    private String global_ent_id;// 企业的唯一id
    private String shot_name;// 企业缩写
    private String dept_id;// 部门id
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    private int is_lock;// 是否锁定
    private int is_first_login;// 是否第一次登录
    private String user_token;// 用户的token
    private String bind_number;// 绑定号码
    /**
     * Holds the pri_ids text of the nested pri object. It stays null when pri is absent or is not
     * an object.
     */
    private String pris;

    /**
     * Leaves every string null and both flags 0. The JSON constructor instead gives empty strings
     * for missing keys, so callers may see either null or "".
     */
    public Company() {
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getBind_number() {
        return bind_number;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public String getGlobal_ent_id() {
        return global_ent_id;
    }

    public String getGlobal_user_id() {
        return global_user_id;
    }

    public int getIs_first_login() {
        return is_first_login;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getName() {
        return name;
    }

    public String getPris() {
        return pris;
    }

    public String getShot_name() {
        return shot_name;
    }

    public String getUser_account() {
        return user_account;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void setBind_number(String bind_number) {
        this.bind_number = bind_number;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public void setGlobal_ent_id(String global_ent_id) {
        this.global_ent_id = global_ent_id;
    }

    public void setGlobal_user_id(String global_user_id) {
        this.global_user_id = global_user_id;
    }

    public void setIs_first_login(int is_first_login) {
        this.is_first_login = is_first_login;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPris(String pris) {
        this.pris = pris;
    }

    public void setShot_name(String shot_name) {
        this.shot_name = shot_name;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public Company(JSONObject json) {

        // A null json leaves the object as the no-arg constructor would, with nulls and zeros.
        if (json != null) {
            // optString turns numeric ids into text, so a user_id of 1001 is stored as "1001", and
            // a missing key gives "".
            user_id = json.optString("user_id");
            ent_id = json.optString("ent_id");
            mobile_phone = json.optString("mobile_phone");
            user_account = json.optString("user_account");
            name = json.optString("name");
            // The avatar is read from the key spelled avtar_path, while Comment reads avatar_path.
            // The two classes do not share a key name for this value.
            avatarPath = json.optString("avtar_path");
            ent_name = json.optString("ent_name");
            global_user_id = json.optString("global_user_id");
            global_ent_id = json.optString("global_ent_id");
            shot_name = json.optString("shot_name");
            dept_id = json.optString("dept_id");
            // optInt also parses numeric strings, so "1" gives 1; anything unparsable gives 0.
            is_lock = json.optInt("is_lock");
            is_first_login = json.optInt("is_first_login");
            user_token = json.optString("user_token");
            bind_number = json.optString("bind_number");
            // pri is looked up in two steps. If pri is present but is not an object, for example a
            // string, optJSONObject returns null and pris stays null instead of an exception being
            // thrown.
            if (json.has("pri")) {
                JSONObject priObj = json.optJSONObject("pri");
                if (priObj != null) {
                    // Stores pri_ids as text whatever its JSON type. A missing pri_ids inside pri
                    // gives an empty string, not null.
                    pris = priObj.optString("pri_ids");
                }
            }
        }

    }


}
