package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A product shown under a live broadcast (an element of {@link LiveItem}'s goods_list).
 */
public class LiveGoodsItem implements Serializable {
    private String title;
    private String img;
    private String price;

    public LiveGoodsItem(JSONObject json) {
        title = json.optString("title");
        img = json.optString("img");
        price = json.optString("price");
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }
}
