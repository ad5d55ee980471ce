/*
 * Holds one partner purchase entry: buyer id, name and avatar URL, goods name, buy time and a
 * mobile uid. All of them are copied as strings from a JSON object, and the class is Serializable.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PartnerItem implements Serializable {
	private String user_id;
	private String user_name;
	private String goods_name;
	private String buy_time;
	private String avatar_url;
	private String mobile_uid;

	/**
	 * The object must not be null, since each field is read through it without a check. A missing
	 * key gives an empty string, so every field is non-null after construction.
	 */
	public PartnerItem(JSONObject jsonObject) {
		user_id = jsonObject.optString("user_id");
		user_name = jsonObject.optString("user_name");
		goods_name = jsonObject.optString("goods_name");
		buy_time = jsonObject.optString("buy_time");
		avatar_url = jsonObject.optString("avatar_url");
		mobile_uid = jsonObject.optString("mobile_uid");
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getMobile_uid() {
		return mobile_uid;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setMobile_uid(String mobile_uid) {
		this.mobile_uid = mobile_uid;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
