/*
 * Holds the commission figures and image links for one display, read from a single JSON object.
 * Every value is kept as a string.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class CommissionImgInfo {
	/**
	 * There is no null check here, unlike the other entities, so json must not be null. Each field
	 * reads the key of the same name with optString, so a missing key gives an empty string. A
	 * number such as a total of 12.5 is kept as the text "12.5".
	 */
	public CommissionImgInfo(JSONObject json){
		commision_time = json.optString("commision_time");
		commision_total = json.optString("commision_total");
		commision_max = json.optString("commision_max");
		qrcode_url = json.optString("qrcode_url");
		background_pic_url = json.optString("background_pic_url");
	}

	private String commision_time;//交易时间
	private String commision_total;//佣金金额
	private String commision_max;//最大佣金
	private String qrcode_url;//二维码图片路径
	private String background_pic_url;//背景图
	public String getBackground_pic_url() {
		return background_pic_url;
	}
	public String getCommision_max() {
		return commision_max;
	}
	public String getCommision_time() {
		return commision_time;
	}
	public String getCommision_total() {
		return commision_total;
	}
	public String getQrcode_url() {
		return qrcode_url;
	}
	/**
	 * The setters let values be changed after construction; nothing checks their format.
	 */
	public void setBackground_pic_url(String background_pic_url) {
		this.background_pic_url = background_pic_url;
	}
	public void setCommision_max(String commision_max) {
		this.commision_max = commision_max;
	}
	public void setCommision_time(String commision_time) {
		this.commision_time = commision_time;
	}
	public void setCommision_total(String commision_total) {
		this.commision_total = commision_total;
	}
	public void setQrcode_url(String qrcode_url) {
		this.qrcode_url = qrcode_url;
	}

}
