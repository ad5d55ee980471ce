/*
 * Represents a user record held entirely as strings, with two ways to build it. The no-argument
 * constructor fills almost every field with an empty string. The JSON constructor copies values
 * from a server node and renames several keys on the way. Instances can be copied with clone and
 * written by Java serialization. Getters and setters are plain pass-throughs, so any parsing of
 * counts, flags or dates is left to callers.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Cloneable,Serializable{
    String emp_id;
    String ent_id;
    String dept_id;


    String user_id;
    String mobile_phone;
    String avatar_path;
    String follow_count;
    String fans_count;
    String username;
    String qq;
    String area_code;
    String post_name;
    String spell;
    String introduce;
    String tel;
    String birthday;
    String sex;
    String department;
    String mail;
    String gmt_create;
    String gmt_modified;
    String is_del;
    String is_rmd;
    String is_lock;
    String weibo_count;
    String place;
    /**
     * Filled from the JSON key global_user_id, not from a key spelled like the field.
     */
    String globalUser_id;
    /**
     * Set only by the JSON constructor or setIdentity; the no-argument constructor leaves it null.
     * It is a separate field from user_identity.
     */
    String identity;



    public String getArea_code() {
        return area_code;
    }


    public String getAvatar_path() {
        return avatar_path;
    }


    public String getBirthday() {
        return birthday;
    }


    public String getDepartment() {
        return department;
    }

    public String getDept_id() {
        return dept_id;
    }


    public String getEmp_id() {
        return emp_id;
    }


    public String getEnt_id() {
        return ent_id;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getGlobalUser_id() {
        return globalUser_id;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getGmt_modified() {
        return gmt_modified;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public String getIs_rmd() {
        return is_rmd;
    }

    public String getMail() {
        return mail;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getPlace() {
        return place;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getQq() {
        return qq;
    }

    public String getSex() {
        return sex;
    }

    public String getSpell() {
        return spell;
    }

    public String getTel() {
        return tel;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns user_identity, declared just below. It is "0" after the no-argument constructor but
     * null after the JSON constructor, which never reads it.
     */
    public String getUser_identity() {
        return user_identity;
    }

    /**
     * Gets its default "0" only through the no-argument constructor; no JSON key is mapped to it.
     */
    String user_identity;
    public String getUsername() {
        return username;
    }

    public String getWeibo_count() {
        return weibo_count;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }


    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }
    public void setGlobalUser_id(String globalUser_id) {
        this.globalUser_id = globalUser_id;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setGmt_modified(String gmt_modified) {
        this.gmt_modified = gmt_modified;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_rmd(String is_rmd) {
        this.is_rmd = is_rmd;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeibo_count(String weibo_count) {
        this.weibo_count = weibo_count;
    }



    /**
     * Sets every string field to "" except place and identity, which stay null, and user_identity,
     * which becomes "0". Getters therefore return empty text rather than null for most fields of a
     * fresh object.
     */
    public UserInfo() {
        setEmp_id("");
        setEnt_id("");
        setDept_id("");
        setUser_id("");
        setMobile_phone("");
        setAvatar_path("");
        setFollow_count("");
        setFans_count("");
        setUsername("");
        setQq("");
        setArea_code("");
        setPost_name("");
        setSpell("");
        setIntroduce("");
        setTel("");
        setBirthday("");
        setSex("");
        setDepartment("");
        setMail("");
        setGmt_create("");
        setGmt_modified("");
        setIs_del("");
        setIs_rmd("");
        setIs_lock("");
        setWeibo_count("");
        setPost_name("");
        setGlobalUser_id("");
        setUser_identity("0");
    }


    /**
     * Only six fields are printed, so two records that differ elsewhere, such as in department or
     * mail, print the same. A null field prints as the word null.
     */
    @Override
    public String toString() {
        return "UserInfo[ " +
                " user_id= " + user_id +
                " username= " + username +
                " mobile_phone= " + mobile_phone +
                " avatar_path= " + avatar_path +
                " follow_count= " + follow_count +
                " fans_count= " + fans_count + "]";
    }

    /**
     * Object.clone copies each field reference, giving a shallow copy. All fields are immutable
     * Strings, so calling setters on the copy does not change the original. The class implements
     * Cloneable, so super.clone does not throw here and the null result is not reached in
     * practice.
     */
    @Override
    public UserInfo clone() {
        UserInfo clone=null;
        try {
            clone = (UserInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
    /**
     * Each opt call returns a default instead of throwing when a key is absent. A partial node
     * therefore still builds an object, with "" for the missing values.
     */
    public UserInfo(JSONObject node) throws JSONException {
        setEmp_id(node.optString("emp_id"));
        setEnt_id(node.optString("ent_id"));
        setDept_id(node.optString("dept_id"));
        setUser_id(node.optString("user_id"));
        setMobile_phone(node.optString("mobile_phone"));
        setAvatar_path(node.optString("avatar_path"));
        setFollow_count(node.optString("follow_count"));
        setFans_count(node.optString("fans_count"));


        // The name is read from the key user_name, not username. If either side is renamed, the
        // mapping fails without error and username is left empty.
        setUsername(node.optString("user_name"));
        setQq(node.optString("qq"));
        setArea_code(node.optString("area_code"));
        setPost_name(node.optString("post_name"));
        setSpell(node.optString("spell"));
        setIntroduce(node.optString("introduce"));
        setTel(node.optString("tel"));
        setBirthday(node.optString("birthday"));
        setSex(node.optString("sex"));
        // department is read from dept_name and mail from email, so these two field names do not
        // match their JSON keys.
        setDepartment(node.optString("dept_name"));
        setMail(node.optString("email"));
        setGmt_create(node.optString("gmt_create"));
        setGmt_modified(node.optString("gmt_modified"));
        setIs_del(node.optString("is_del"));
        setIs_rmd(node.optString("is_rmd"));
        setIs_lock(node.optString("is_lock"));
        setWeibo_count(node.optString("weibo_count"));
        setPost_name(node.optString("post_name"));
        // place and user_identity are not read in this constructor and remain null, unlike after
        // the no-argument constructor.
        setIdentity(node.optString("identity"));
        setGlobalUser_id(node.optString("global_user_id"));
    }

}
