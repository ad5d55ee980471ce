/*
 * Holds one comment on a video, read from a JSON node. It keeps the text, the author's nick name
 * and avatar path, like and unlike counts, the creation time and the self_like flag. The only
 * constructor takes the JSON node, so every instance starts from parsed data and may be adjusted
 * afterwards through the setters.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class VideoComment {
    private String id;//"id": "2",
    private String comment;//"comment": "好看",
    private int like_num;//"like_num": 0,
    private int unlike_num;//"unlike_num": 0,
    /**
     * Kept as a long because the sample value in the comment has thirteen digits, which does not
     * fit in an int.
     */
    private  long gmt_create;//1539858555000
    private String nick_name;//"nick_name"
    private String avatar_url;//"avatar_url": "/3be380f7-7471-4f6d-87c3-52b7e6eb06c3.jpg",
    private boolean self_like;//"self_like": false

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getComment() {
        return comment;
    }

    public long getGmt_create() {
        return gmt_create;
    }

    public String getId() {
        return id;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public boolean getSelf_like() {
        return self_like;
    }

    public int getUnlike_num() {
        return unlike_num;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGmt_create(long gmt_create) {
        this.gmt_create = gmt_create;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSelf_like(boolean self_like) {
        this.self_like = self_like;
    }

    public void setUnlike_num(int unlike_num) {
        this.unlike_num = unlike_num;
    }

    /**
     * Counts and gmt_create become 0, and self_like becomes false, when a key is missing or cannot
     * be converted. Text fields default to "".
     */
    public VideoComment(JSONObject node) {
        setId(node.optString("id"));
        setComment(node.optString("comment"));
        setLike_num(node.optInt("like_num"));
        setUnlike_num(node.optInt("unlike_num"));
        setNick_name(node.optString("nick_name"));
        setAvatar_url(node.optString("avatar_url"));
        setGmt_create(node.optLong("gmt_create"));
        setSelf_like(node.optBoolean("self_like"));
    }


}
