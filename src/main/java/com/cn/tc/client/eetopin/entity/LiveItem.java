/*
 * Models one live broadcast and the goods attached to it. The JSON constructor copies scalar keys
 * into fields through the setters, then turns each object in goods_list into a LiveGoodsItem
 * appended to goodsList; the no-arg constructor leaves everything at defaults for callers to fill
 * through the setters. onlineNum is only reachable through its setter, since the JSON constructor
 * does not read it. Because the class is Serializable and goodsList is an ArrayList, serializing
 * an instance also serializes every LiveGoodsItem in the list.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveItem implements Serializable {

    private String id;
    private String title;
    private String pre_file_id;
    private String pull_url;
    private String back_file_id;
    private String cover_url;
    /**
     * begin_time, end_time and server_time are stored as the raw longs from the JSON; no unit
     * conversion happens here, so any comparison between them must use the unit the server sends.
     */
    private long begin_time;
    private long end_time;
    private String im_group_id;
    private String intro;
    private int hot_num;
    private int view_user_num;

    private String goods_code;

    private String h5_share_url;

    /**
     * live_status and status are two separate ints read from their own JSON keys; neither is
     * derived from the other or from the times.
     */
    private int live_status;
    private int status;
    private long server_time;
    private String appid;

    /**
     * Starts as an empty list, so it is non-null after construction unless setGoodsList passes
     * null; the JSON constructor appends to this same list.
     */
    private List<LiveGoodsItem> goodsList = new ArrayList<>();
    private long onlineNum;

    /**
     * Leaves every field at its Java default and goodsList empty.
     */
    public LiveItem() {

    }

    /**
     * Lists all fields, including goodsList through its elements' own toString.
     */
    @Override
    public String toString() {
        return "LiveItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pre_file_id='" + pre_file_id + '\'' +
                ", pull_url='" + pull_url + '\'' +
                ", back_file_id='" + back_file_id + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", im_group_id='" + im_group_id + '\'' +
                ", intro='" + intro + '\'' +
                ", view_user_num=" + view_user_num +
                ", hot_num=" + hot_num +
                ", goods_code='" + goods_code + '\'' +
                ", h5_share_url='" + h5_share_url + '\'' +
                ", live_status=" + live_status +
                ", status=" + status +
                ", server_time=" + server_time +
                ", appid='" + appid + '\'' +
                ", goodsList=" + goodsList +
                ", onlineNum=" + onlineNum +
                '}';
    }

    public String getAppid() {
        return appid;
    }

    public String getBack_file_id() {
        return back_file_id;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public String getCover_url() {
        return cover_url;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<LiveGoodsItem> getGoodsList() {
        return goodsList;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public String getH5_share_url() {
        return h5_share_url;
    }

    public int getHot_num() {
        return hot_num;
    }

    public String getId() {
        return id;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public String getIntro() {
        return intro;
    }

    public int getLive_status() {
        return live_status;
    }

    public long getOnlineNum() {
        return onlineNum;
    }

    public String getPre_file_id() {
        return pre_file_id;
    }

    public String getPull_url() {
        return pull_url;
    }

    public long getServer_time() {
        return server_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getView_user_num() {
        return view_user_num;
    }
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBack_file_id(String back_file_id) {
        this.back_file_id = back_file_id;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * Replaces the list object outright; later reads see the caller's list, not a copy.
     */
    public void setGoodsList(List<LiveGoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public void setH5_share_url(String h5_share_url) {
        this.h5_share_url = h5_share_url;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setPre_file_id(String pre_file_id) {
        this.pre_file_id = pre_file_id;
    }

    public void setPull_url(String pull_url) {
        this.pull_url = pull_url;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_user_num(int view_user_num) {
        this.view_user_num = view_user_num;
    }

    /**
     * Missing keys fall back to empty strings for optString and 0 for optInt and optLong, so a
     * response without hot_num reads as 0 rather than failing; obj must be non-null.
     */
    public LiveItem(JSONObject obj) {
        setId(obj.optString("id"));
        setTitle(obj.optString("title"));
        setPre_file_id(obj.optString("pre_file_id"));
        setPull_url(obj.optString("pull_url"));
        setCover_url(obj.optString("cover_url"));
        setBegin_time(obj.optLong("begin_time"));
        setEnd_time(obj.optLong("end_time"));
        setBack_file_id(obj.optString("back_file_id"));
        setIm_group_id(obj.optString("im_group_id"));
        setIntro(obj.optString("intro"));
        setHot_num(obj.optInt("hot_num"));
        setView_user_num(obj.optInt("view_user_num"));
        setGoods_code(obj.optString("goods_code"));
        setH5_share_url(obj.optString("h5_share_url"));
        setStatus(obj.optInt("status"));
        setLive_status(obj.optInt("live_status"));
        setServer_time(obj.optLong("server_time"));
        setAppid(obj.optString("appid"));
        // 解析
        JSONArray jsonArray = obj.optJSONArray("goods_list");
        // An absent or empty goods_list leaves goodsList as the empty list from the field
        // initialiser.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for entries that are not objects, and those are
                // skipped, so goodsList can be shorter than the array: for [{...}, 5, {...}] it
                // gets two items.
                JSONObject goodItemObj = jsonArray.optJSONObject(i);
                if (goodItemObj != null) {
                    LiveGoodsItem goodsListItem = new LiveGoodsItem(goodItemObj);
                    goodsList.add(goodsListItem);
                }
            }
            setGoodsList(goodsList);
        }


    }
}
