/*
 * Holds one commission record parsed from a server JSON object: the buyer's id, name and avatar,
 * the commission amount as text, and the purchase time. The JSON constructor is the only way to
 * create one.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Commission implements Serializable{
	// 头像地址
	private String avatar_url;
	/**
	 * Kept as a string, so numeric and text ids from the server are stored as given.
	 */
	private String user_id;
	// 名称
	private String user_name;
	// 分佣
	private String commission;
	// 购买时间
	private long buy_time;
	public String getAvatar_url() {
		return avatar_url;
	}
	public long getBuy_time() {
		return buy_time;
	}
	public String getCommission() {
		return commission;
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
	public void setBuy_time(long buy_time) {
		this.buy_time = buy_time;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	/**
	 * Missing keys give empty strings for the text fields and 0 for buy_time, so a record without
	 * a time reads as 0.
	 */
	public Commission(JSONObject json){
		this.user_name=json.optString("user_name");
		this.avatar_url=json.optString("avatar_url");
		this.user_id=json.optString("user_id");
		this.commission=json.optString("commission");
		this.buy_time=json.optLong("buy_time");
	}
}
