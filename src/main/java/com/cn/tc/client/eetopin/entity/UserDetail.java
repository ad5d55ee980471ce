/*
 * Holds one user's profile and friendship data as plain strings. It can be built from a JSON
 * object or from eight explicit values. The JSON constructor copies twelve keys through the
 * setters, each key having the same name as its field. The positional constructor fills eight
 * fields and leaves the other four null. Implementing Serializable lets an instance be written
 * whole by Java serialization.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class UserDetail implements Serializable {
    String img;
    String sex;
    String nick_name;
    String mobile;
    String mobile_uid;
    String global_user_id;
    String user_id;
    String friend_relationship;//好友关系
    String friend_num;//好友数量
    String is_qiye;//是否为企业用户
    String person_sign;
    String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPerson_sign() {
        return person_sign;
    }

    public void setPerson_sign(String person_sign) {
        this.person_sign = person_sign;
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public UserDetail() {
    }



    public String getFriend_num() {
        return friend_num;
    }

    public String getFriend_relationship() {
        return friend_relationship;
    }

    public String getGlobal_user_id() {
        return global_user_id;
    }

    public String getImg() {
        return img;
    }

    public String getIs_qiye() {
        return is_qiye;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_uid() {
        return mobile_uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSex() {
        return sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public void setFriend_relationship(String friend_relationship) {
        this.friend_relationship = friend_relationship;
    }

    public void setGlobal_user_id(String global_user_id) {
        this.global_user_id = global_user_id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_qiye(String is_qiye) {
        this.is_qiye = is_qiye;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_uid(String mobile_uid) {
        this.mobile_uid = mobile_uid;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Missing keys become empty strings through optString, and number or boolean values are kept
     * as their text. So friend_num stays a string that callers must parse themselves.
     */
    public UserDetail(JSONObject json) {
        setImg(json.optString("img"));
        setSex(json.optString("sex"));
        setNick_name(json.optString("nick_name"));
        setMobile(json.optString("mobile"));
        setMobile_uid(json.optString("mobile_uid"));
        setFriend_num(json.optString("friend_num"));
        setFriend_relationship(json.optString("friend_relationship"));
        setGlobal_user_id(json.optString("global_user_id"));
        setUser_id(json.optString("user_id"));
        setIs_qiye(json.optString("is_qiye"));
        setPerson_sign(json.optString("person_sign"));
        setRemark(json.optString("remark"));
    }

    /**
     * Parameter order differs from field order: mobile comes first, then img, sex and nick_name.
     * friend_num, is_qiye, person_sign and remark are not set here and stay null, whereas the JSON
     * constructor gives them strings.
     */
    public UserDetail(String mobile, String img, String sex, String nick_name, String mobile_uid, String global_user_id, String user_id, String friend_relationship) {
        this.mobile = mobile;
        this.img = img;
        this.sex = sex;
        this.nick_name = nick_name;
        this.mobile_uid = mobile_uid;
        this.global_user_id = global_user_id;
        this.user_id = user_id;
        this.friend_relationship = friend_relationship;
    }
}
