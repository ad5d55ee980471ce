/*
 * Reads one product's title, image, price and code as text; optString turns a missing key into an
 * empty string.
 */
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
    /** 商品编码（eetopin_shop_ 开头的才可打开详情） */
    private String goodsCode;

    /**
     * json must be non-null: a null object throws NullPointerException on the first read.
     */
    public LiveGoodsItem(JSONObject json) {
        title = json.optString("title");
        img = json.optString("img");
        price = json.optString("price");
        // The JSON key is goods_code, not goodsCode as the field is named.
        goodsCode = json.optString("goods_code");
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

    public String getGoodsCode() {
        return goodsCode;
    }
}
