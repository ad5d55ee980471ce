/*
 * Holds one merchant record parsed from a server JSON object and, through the ORMLite-annotated
 * fields, stored as a row in a local table. The JSON constructor fills every parsed field and tags
 * the row with the account saved in the app's shared preferences, so cached rows can be told apart
 * per user. The no-argument constructor and the setters serve the database layer and callers that
 * build or edit items by hand. Only fields marked with DatabaseField are written to the table; the
 * rest live only in memory or in serialized copies.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class MerchantItem implements Serializable {
	/**
	 * Parsed from JSON but carries no DatabaseField annotation, so it is not written to the table
	 * and reads back as null from a row loaded from the database.
	 */
	private String isOpenRegist;
	@DatabaseField
	private String departmentMark;
	/**
	 * Like isOpenRegist, parsed but not persisted, so a database-loaded item has null here.
	 */
	private String	is_open_appointment;
	@DatabaseField
	private String	merchant_id;
	@DatabaseField
	private String	merchant_name;
	@DatabaseField
	private String	latitude;
	@DatabaseField
	private String	longitude;
	@DatabaseField
	private String	is_follow;
	@DatabaseField
	private String	ent_id;
	@DatabaseField
	private String	subhospital_id;
	@DatabaseField
	private String	img;
	@DatabaseField
	private String	merchant_introduction;
	@DatabaseField
	private String	merchant_address;
	@DatabaseField
	private String	merchant_phone;
	@DatabaseField
	private String	official_website;
	@DatabaseField
	private String	branchName;
	@DatabaseField
	private String curr_account;
	/**
	 * Filled in by ORMLite on insert; the JSON constructor leaves it at 0, so an item that has not
	 * been saved yet has id 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Neither persisted nor set by the JSON constructor; it stays null unless a caller sets it.
	 */
	private String	firstletter;
	/**
	 * ORMLite needs a no-argument constructor to build objects from query rows.
	 */
	public MerchantItem() {
		
	}

	public String getBranchName() {
		return branchName;
	}

	public String getCurr_account() {
		return curr_account;
	}

	public String getDepartmentMark() {
		return departmentMark;
	}

	public String getEnt_id() {
		return ent_id;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getIsOpenRegist() {
		return isOpenRegist;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public String getIs_open_appointment() {
		return is_open_appointment;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMerchant_address() {
		return merchant_address;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMerchant_introduction() {
		return merchant_introduction;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getMerchant_phone() {
		return merchant_phone;
	}

	public String getOfficial_website() {
		return official_website;
	}

	public String getSubhospital_id() {
		return subhospital_id;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public void setCurr_account(String curr_account) {
		this.curr_account = curr_account;
	}

	public void setDepartmentMark(String departmentMark) {
		this.departmentMark = departmentMark;
	}

	public void setEnt_id(String ent_id) {
		this.ent_id = ent_id;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsOpenRegist(String isOpenRegist) {
		this.isOpenRegist = isOpenRegist;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public void setIs_open_appointment(String is_open_appointment) {
		this.is_open_appointment = is_open_appointment;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMerchant_address(String merchant_address) {
		this.merchant_address = merchant_address;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setMerchant_introduction(String merchant_introduction) {
		this.merchant_introduction = merchant_introduction;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public void setMerchant_phone(String merchant_phone) {
		this.merchant_phone = merchant_phone;
	}

	public void setOfficial_website(String official_website) {
		this.official_website = official_website;
	}

	public void setSubhospital_id(String subhospital_id) {
		this.subhospital_id = subhospital_id;
	}

	public MerchantItem(JSONObject j) {
		// Each optString returns an empty string when the key is absent, so parsed fields are ""
		// rather than null for missing keys.
		merchant_id = j.optString("merchant_id");
		merchant_name = j.optString("merchant_name");
		latitude = j.optString("latitude");
		longitude = j.optString("longitude");
		is_follow = j.optString("is_follow");
		ent_id = j.optString("ent_id");
		subhospital_id = j.optString("subhospital_id");
		img = j.optString("img");
		merchant_introduction = j.optString("merchant_introduction");
		merchant_address = j.optString("merchant_address");
		merchant_phone = j.optString("merchant_phone");
		official_website = j.optString("official_website");
		is_open_appointment = j.optString("is_open_appointment");
		departmentMark = j.optString("departmentMark");
		isOpenRegist = j.optString("isOpenRegist");
		// The account lookup goes through the static EETOPINApplication.prefs, so that field must
		// be initialised before any item is parsed; with no saved account, curr_account is "".
		branchName = j.optString("branchName");
		// the logged-in account owns this cached row
		setCurr_account(EETOPINApplication.prefs.getString("USER_ACCOUNT", ""));
	}
}
