/*
 * A brand entry stored through ORMLite, filled from JSON, from an id, name and type, or left
 * empty. Both filling constructors stamp the entry with the account saved under USER_ACCOUNT in
 * the application preferences, or an empty string if none is saved. The preferences must therefore
 * be set up before either of them runs.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class BrandListItem implements Serializable {
	/**
	 * generatedId lets the database assign this key on insert, so it stays 0 on objects that have
	 * not been saved.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	@DatabaseField
	private String brand_id;
	@DatabaseField
	private String brand_name;
	@DatabaseField
	private String bg;
	@DatabaseField
	private String websize;
	@DatabaseField
	private String logo;
	@DatabaseField
	private String curr_account;
	// 类型 1 为会员 2 为卡包
	@DatabaseField
	private int type;

	/**
	 * type is not read from JSON and stays 0, which is neither of the two kinds listed on the
	 * field.
	 */
	public BrandListItem(JSONObject json) {
		this.setBrand_id(json.optString("brand_id"));
		this.setBrand_name(json.optString("brand_name"));
		this.setBg(json.optString("bg"));
		this.setWebsize(json.optString("websize"));
		this.setLogo(json.optString("logo"));
		this.setCurr_account(EETOPINApplication.preferences.getString("USER_ACCOUNT", ""));
	}

	public BrandListItem(String id, String name, int type) {
		this.brand_id = id;
		this.brand_name = name;
		this.type = type;
		this.setCurr_account(EETOPINApplication.preferences.getString("USER_ACCOUNT", ""));
	}

	/**
	 * ORMLite creates objects for rows through this no-argument constructor and then fills the
	 * annotated fields.
	 */
	public BrandListItem() {

	}

	public String getBg() {
		return bg;
	}

	/**
	 * @return the brand_id
	 */
	public String getBrand_id() {
		return brand_id;
	}

	/**
	 * @return the brand_name
	 */
	public String getBrand_name() {
		return brand_name;
	}

	/**
	 * @return the curr_account
	 */
	public String getCurr_account() {
		return curr_account;
	}

	public String getLogo() {
		return logo;
	}

	public int getType() {
		return type;
	}

	public String getWebsize() {
		return websize;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	/**
	 * @param brand_id
	 *            the brand_id to set
	 */
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * @param brand_name
	 *            the brand_name to set
	 */
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	/**
	 * @param curr_account
	 *            the curr_account to set
	 */
	public void setCurr_account(String curr_account) {
		this.curr_account = curr_account;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWebsize(String websize) {
		this.websize = websize;
	}

}
