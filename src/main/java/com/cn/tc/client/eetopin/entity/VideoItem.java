/*
 * Describes one video in a list: identifiers, title, cover and media locations, duration and
 * popularity counters, all read from a JSON node. It also carries a public list of titled player
 * URLs, held in the nested VideoPlayerURL class, which neither constructor fills. Both classes are
 * Serializable, so an item and its URL list can be written by Java serialization, provided the
 * list implementation is serializable too.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class VideoItem implements Serializable {
    //		"id": "129",
    //			"title": "电视台",
    //			"cover_url": "/df38c1e8-bcd3-49f9-9cf6-493bb8e14275.jpg",
    //			"category": "24",
    //			"media_url": null,
    //			"duration": 360,
    //			"hot_num": 86,
    //			"play_num": 2500,
    //			"comment_num": 0,
    //			"share_num": 0,
    //			"like_num": 0
    public List<VideoPlayerURL> multiVideoURLs;
    private String id;
    private String title;
    private String cover_url;
    private String category;
    private String appid;
    private String file_id;
    private String file_url;
    private String media_url;
    private int duration;
    private int hot_num;
    private int play_num;
    private int comment_num;
    private int share_num;
    private int like_num;

    /**
     * Leaves every String null and every count 0. By contrast, the JSON constructor gives "" for
     * missing text.
     */
    public VideoItem() {
    }

    public String getAppid() {
        return appid;
    }

    public String getCategory() {
        return category;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getHot_num() {
        return hot_num;
    }

    public String getId() {
        return id;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getMedia_url() {
        return media_url;
    }

    public int getPlay_num() {
        return play_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public String getTitle() {
        return title;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keys match the field names; text fields missing from the node become "" and numeric ones
     * become 0. appid, file_id and file_url are read here even though the sample keys above do not
     * list them.
     */
    public VideoItem(JSONObject node) {
        setId(node.optString("id"));
        setTitle(node.optString("title"));
        setCover_url(node.optString("cover_url"));
        setCategory(node.optString("category"));
        setAppid(node.optString("appid"));
        setFile_id(node.optString("file_id"));
        setFile_url(node.optString("file_url"));
        // isNull is checked first because the sample shows media_url as JSON null. For a null
        // value or a missing key the field becomes "", so after this constructor getMedia_url does
        // not return the text of a null value.
        setMedia_url(node.isNull("media_url") ? "" : node.optString("media_url"));
        setDuration(node.optInt("duration"));
        setHot_num(node.optInt("hot_num"));
        setPlay_num(node.optInt("play_num"));
        setComment_num(node.optInt("comment_num"));
        setShare_num(node.optInt("share_num"));
        setLike_num(node.optInt("like_num"));

    }

    /**
     * A title and URL pair. Both fields are public and can be set directly or through the
     * two-argument constructor.
     */
    public static class VideoPlayerURL implements Serializable {
        /* 标题 */
        public String title;
        /* URL */
        public String url;

        public VideoPlayerURL() {
        }

        /**
         * Wraps both values in single quotes; a null field prints as 'null'.
         */
        @Override
        public String toString() {
            return "SuperPlayerUrl{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
