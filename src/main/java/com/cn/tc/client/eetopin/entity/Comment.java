/*
 * Holds one comment on a feed item. It is filled either field by field through the setters, or all
 * at once from a server JSON object. The JSON constructor maps server keys to fields, some under
 * other names (c_id, avatar_path, imgs). It also turns the creation time and the image array into
 * the string and ImageItem forms the getters return.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {
    public String comment_id;  // id

    public String user_id;  // 评论者id
    public String ent_id;   // 评论者企业id

    public String entity_id;    // 动态id
    public String entity_type;  // 动态类型

    public String reply_user_id;    // 被评人id
    private String reply_user_name; // 被评人姓名

    public String content;
    public String op_user_id;
    public String user_head_image;  // 头像
    private String gmt_create;  // 评论时间

    /**
     * Filled only from the imgs array or through the setter; each entry holds just an image path.
     */
    private ArrayList<ImageItem> picUrlList;    // 评论有关的pic

    /**
     * Never read from JSON: it changes only through setCommentType and is 0 otherwise.
     */
    private int commentType;    // 评论类型

    /**
     * Leaves every string and picUrlList null and commentType 0, unlike the JSON constructor,
     * which fills them.
     */
    public Comment() {

    }

    public int getCommentType() {
        return commentType;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getOp_user_id() {
        return op_user_id;
    }

    public ArrayList<ImageItem> getPicUrlList() {
        return picUrlList;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getUser_head_image() {
        return user_head_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setOp_user_id(String op_user_id) {
        this.op_user_id = op_user_id;
    }

    public void setPicUrlList(ArrayList<ImageItem> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public void setUser_head_image(String user_head_image) {
        this.user_head_image = user_head_image;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * A null object leaves all fields at their defaults, as the no-arg constructor does. optString
     * gives an empty string for a missing key and turns numbers into text, so an id of 42 is
     * stored as "42".
     */
    public Comment(JSONObject obj) {
        if (obj != null) {
            comment_id = obj.optString("c_id");

            user_id = obj.optString("user_id");
            ent_id = obj.optString("ent_id");

            entity_id = obj.optString("entity_id");
            entity_type = obj.optString("entity_type");

            reply_user_id = obj.optString("reply_user_id");
            // Only the presence of the name key decides here. When the key is absent, a fixed
            // placeholder text is stored instead of the empty string optString would give.
            if (obj.has("name")) {
                reply_user_name = obj.optString("name");
            } else {
                reply_user_name = "来自火星";
            }

            content = obj.optString("content");
            op_user_id = obj.optString("op_user_id");
            user_head_image = obj.optString("avatar_path");
            // optLong gives 0 for a missing or non-numeric value, so gmt_create becomes "0" in
            // that case. A value of 1500000000000 becomes the string "1500000000000".
            gmt_create = obj.optLong("gmt_create") + "";

            JSONArray jsonArray = obj.optJSONArray("imgs");
            // The list is created even when imgs is missing or not an array. So after this
            // constructor with a non-null object, getPicUrlList returns an empty list rather than
            // null.
            picUrlList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageItem imageItem = new ImageItem();
                    // optString converts each entry to text, so a non-string entry such as a
                    // number is stored as its text form.
                    imageItem.imagePath = jsonArray.optString(i);
                    picUrlList.add(imageItem);
                }
            }
        }
    }

}
