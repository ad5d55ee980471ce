/*
 * Holds one carousel image entry read from JSON: the picture, link, product id, type and title,
 * all as strings.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * 高端定制页面滚动图片
 *
 */
public class RichbuyBannerItem {
			
	/**
	 * jo must be non-null. Every field is filled through optString, so none is null after
	 * construction, and a missing key yields an empty string that callers can test with isEmpty().
	 */
	public RichbuyBannerItem(JSONObject jo) {
		this.setBanner_pic(jo.optString("banner_pic"));
		this.setBanner_url(jo.optString("banner_url"));
		this.setProduct_id(jo.optString("product_id"));
		this.setBanner_type(jo.optString("banner_type"));
		this.setBanner_title(jo.optString("banner_title"));
	}
	
	private String product_id;
	/**
	 * 轮播图地址
	 */
	private String banner_pic;
	/**
	 * 轮播图跳转地址
	 */
	private String banner_url;
	/**
	 * 轮播图类型
	 */
	private String banner_type;
	/**
	 * 轮播图标题
	 */
	private String banner_title;
	
	public String getBanner_pic() {
		return banner_pic;
	}
	public String getBanner_title() {
		return banner_title;
	}
	public String getBanner_type() {
		return banner_type;
	}
	public String getBanner_url() {
		return banner_url;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setBanner_pic(String banner_pic) {
		this.banner_pic = banner_pic;
	}
	public void setBanner_title(String banner_title) {
		this.banner_title = banner_title;
	}

	public void setBanner_type(String banner_type) {
		this.banner_type = banner_type;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
