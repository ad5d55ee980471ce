/*
 * Holds the summary of one video: intro text, play, comment, share, like and unlike counts, and
 * the self_like flag. All of these are copied from a JSON node by the single constructor. The
 * comment block above the fields shows the expected key names and value types.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class VideoInfo {
    //"intro": "时代幻灯片的时代",
    //"play_num": 2940,
    //"comment_num": 3,
    //"share_num": 0,
    //"like_num": 0,
    //"unlike_num": 2,
    //"self_like": false

    private String intro;
    private int play_num;
    private int comment_num;
    private int share_num;
    private int like_num;
    private int unlike_num;
    private boolean self_like;

    public int getComment_num() {
        return comment_num;
    }

    public String getIntro() {
        return intro;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getPlay_num() {
        return play_num;
    }

    public boolean getSelf_like() {
        return self_like;
    }

    public int getShare_num() {
        return share_num;
    }

    public int getUnlike_num() {
        return unlike_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setSelf_like(boolean self_like) {
        this.self_like = self_like;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public void setUnlike_num(int unlike_num) {
        this.unlike_num = unlike_num;
    }

    /**
     * optInt returns 0 and optBoolean returns false when a key is absent or cannot be converted. A
     * sparse node therefore gives zero counts rather than an exception, and a real count of 0
     * cannot be told apart from a missing one.
     */
    public VideoInfo(JSONObject node) {
        setIntro(node.optString("intro"));
        setPlay_num(node.optInt("play_num"));
        setComment_num(node.optInt("comment_num"));
        setShare_num(node.optInt("share_num"));
        setLike_num(node.optInt("like_num"));
        setUnlike_num(node.optInt("unlike_num"));
        setSelf_like(node.optBoolean("self_like"));
    }


}
