package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One goods entry of 我的商品 (the user's promoted goods), read from the server's JSON. Price stays
 * the text sent.
 */
public class GoodItem implements Serializable {
	private String goods_name;
	private String goods_pic;
	private String goods_price;
	private String goods_url;

	/**
	 * json must be non-null. Missing keys give "".
	 */
	public GoodItem(JSONObject json) {
		goods_name = json.optString("goods_name");
		goods_pic = json.optString("goods_pic");
		goods_price = json.optString("goods_price");
		goods_url = json.optString("goods_url");
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public String getGoods_price() {
		return goods_price;
	}

	/** Page of the goods, opened when its row is tapped. */
	public String getGoods_url() {
		return goods_url;
	}
}
