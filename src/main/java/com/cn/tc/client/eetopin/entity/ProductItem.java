/*
 * Holds one product read from a JSON object, with its id, name, logo URL, price, count, doctor and
 * original price each kept as the raw string.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductItem implements Serializable {
	private String id;
	private String name;
	private String logourl;
	private String price;
	private String count;
	//医生资质
	private String doctor;
	
	
	//原价
	private String original_price;
	/**
	 * Every field goes through optString, so an absent key leaves "" instead of null. Price,
	 * original_price and count are not parsed as numbers here, so any arithmetic needs its own
	 * conversion.
	 */
	public ProductItem(JSONObject json) {
		setId(json.optString("id"));//商品id
		setName(json.optString("name"));//商品名
		setLogourl(json.optString("logourl"));
		setPrice(json.optString("price"));
		setCount(json.optString("count"));
		setDoctor(json.optString("doctor"));
		setOriginal_price(json.optString("original_price"));
	}
	
	
	
	public String getCount() {
		return count;
	}

	public String getDoctor() {
		return doctor;
	}



	public String getId() {
		return id;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getName() {
		return name;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getPrice() {
		return price;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	
	
}
