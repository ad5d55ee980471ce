/*
 * Models one post in a feed as an ORMLite row keyed by dynamic_id and filled from a server JSON
 * object. Every count, flag and time is kept as the string that optString returns. The picture
 * list is flattened into one comma-separated string. Each row is tagged with the account read from
 * the USER_ACCOUNT preference.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicListItem implements Serializable {

    /**
     * 用户头像
     */
    @DatabaseField()
    private String avatar_pic;
    /**
     * 评论数量
     */
    @DatabaseField()
    private String comment_num;
    /**
     * 动态内容
     */
    @DatabaseField()
    private String content;
    /**
     * 创建时间
     */
    @DatabaseField()
    private String create_time;
    /**
     * Account the row was saved under; the JSON constructor fills it from shared preferences, not
     * from the JSON.
     */
    @DatabaseField()
    private String curr_account;
    /**
     * 动态id
     */
    @DatabaseField(id = true)
    private int dynamic_id;
    /***
     * 动态类型
     */
    @DatabaseField()
    private String dynamics_type;
    /**
     * Filled from the goods_url key; it stays an empty string when that key is absent.
     */
    @DatabaseField()
    private String goods_url;
    /**
     * 我是否点赞
     */
    @DatabaseField()
    private String is_praise;
    /**
     * 用户昵称
     */
    @DatabaseField()
    private String nick_name;
    /**
     * 动态上传的图片地址，使用半角逗号隔开
     */
    @DatabaseField()
    private String pics;
    /**
     * 动态点赞总数
     */
    @DatabaseField()
    private String praise_num;
    /**
     * 动态浏览量
     */
    @DatabaseField()
    private String read_num;
    /**
     * 用户id
     */
    @DatabaseField()
    private String user_id;
    /**
     * 用户等级
     */
    @DatabaseField()
    private String user_rank;

    /**
     * No-argument constructor for ORMLite, which leaves every field null and dynamic_id 0.
     */
    public DynamicListItem() {
    }

    public String getAvatar_pic() {
        return this.avatar_pic;
    }

    public String getComment_num() {
        return this.comment_num;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getCurr_account() {
        return this.curr_account;
    }

    public int getDynamic_id() {
        return this.dynamic_id;
    }

    public String getDynamics_type() {
        return this.dynamics_type;
    }

    public String getGoods_url() {
        return this.goods_url;
    }

    public String getIs_praise() {
        return this.is_praise;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    /**
     * Returns the joined string with its trailing comma, or null when the JSON carried no
     * pictures.
     */
    public String getPics() {
        return this.pics;
    }

    public String getPraise_num() {
        return this.praise_num;
    }

    public String getRead_num() {
        return this.read_num;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public String getUser_rank() {
        return this.user_rank;
    }

    public void setAvatar_pic(String avatar_pic) {
        this.avatar_pic = avatar_pic;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCurr_account(String curr_account) {
        this.curr_account = curr_account;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setDynamics_type(String dynamics_type) {
        this.dynamics_type = dynamics_type;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    /**
     * Missing string keys become empty strings. A missing dynamic_id becomes 0, and because that
     * field is the primary key, all items without it share one key.
     */
    public DynamicListItem(JSONObject object) {
        setUser_id(object.optString("user_id"));
        setDynamic_id(object.optInt("dynamic_id"));
        setNick_name(object.optString("nick_name"));
        setContent(object.optString("content"));
        setUser_rank(object.optString("user_rank"));
        setPraise_num(object.optString("praise_num"));
        setComment_num(object.optString("comment_num"));
        setRead_num(object.optString("read_num"));
        setAvatar_pic(object.optString("avatar_pic"));
        setCreate_time(object.optString("create_time"));
        setIs_praise(object.optString("is_praise"));
        // Only a non-empty array sets pics; an absent, non-array or empty value leaves it null.
        JSONArray picArray = object.optJSONArray("pics");
        if ((picArray != null) && (picArray.length() != 0)) {
            // A comma is appended after each element, so the array a.jpg, b.jpg becomes
            // a.jpg,b.jpg, with the trailing comma kept, because the substring below spans the
            // whole buffer.
            StringBuffer picBuffer = new StringBuffer();
            for (int i = 0; i < picArray.length(); i++) {
                picBuffer.append(picArray.opt(i) + ",");
            }
            setPics(picBuffer.substring(0, picBuffer
                    .length()));
        }
        setDynamics_type(object
                .optString("dynamics_type"));
        setGoods_url(object.optString("goods_url"));
        // Tags the row with the current account, which is an empty string when no account is
        // stored.
        setCurr_account(EETOPINApplication.sharedPrefs
                .getString("USER_ACCOUNT", ""));
    }
}
