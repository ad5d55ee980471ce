/*
 * Stores one phone contact as an ORMLite row, filled either from a server JSON object or from a
 * local number and name. The update method merges fresh server data into a stored contact, while
 * copy clones nearly the whole record. Both non-default constructors stamp the current account
 * from the application's shared preferences.
 */
package com.cn.tc.client.eetopin.entity;

import android.graphics.Bitmap;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.json.JSONObject;

public class PhoneContactItem implements Serializable {
	/**
	 * The database assigns this id on insert, so objects built by the constructors keep 0 here
	 * until they are saved or copied.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String mobile;
	@DatabaseField
	private String mobile_name;
	@DatabaseField
	private String mobile_uid;
	@DatabaseField
	private String remark;
	@DatabaseField
	private String user_id;
	@DatabaseField
	private String app_name;
	@DatabaseField
	private String avatar_path;
	@DatabaseField
	private int status;
	@DatabaseField
	private String curr_account;
	@DatabaseField
	private String update_time;
	
	@DatabaseField
	private String reserve;
	/**
	 * Has no column, so it is never persisted; it starts as "" rather than null and changes only
	 * through its setter or copy.
	 */
	private String firstletter = "";
	
	/**
	 * Held in memory only; there is no database column for it.
	 */
	private Bitmap imgBmp;
	
	/**
	 * ORMLite builds objects from rows through this no-argument constructor.
	 */
	public PhoneContactItem()
	{
	}
	
	/**
	 * Server keys differ from field names: nick_name fills app_name and img fills avatar_path. A
	 * missing string key gives "" and a missing status gives 0.
	 */
	public PhoneContactItem(JSONObject json) {
		setMobile(json.optString("mobile"));
		setMobile_userid(json.optString("mobile_uid"));
		setUser_id(json.optString("user_id"));
		setApp_name(json.optString("nick_name"));
		setAvatar_path(json.optString("img"));
		setStatus(json.optInt("status"));
		setUpdate_time(json.optString("update_time"));
		setRemark(json.optString("remark"));
		
		// Taken from EETOPINApplication.sharedPrefs under "USER_ACCOUNT", with "" as the fallback.
		// mobile_name is never set by this constructor.
		setCurr_account(EETOPINApplication.sharedPrefs.getString("USER_ACCOUNT", ""));
	}
	
	/**
	 * Only the number, the local name and the account are set; every server-side field stays null
	 * and status stays 0.
	 */
	public PhoneContactItem(String mobile, String name) 
	{
		setMobile(mobile);
		setMobile_name(name);
		
		setCurr_account(EETOPINApplication.sharedPrefs.getString("USER_ACCOUNT", ""));
	}
	
	public String getApp_name() {
		return app_name;
	}
	 
	public String getAvatar_path() {
		return avatar_path;
	}

	public String getCurr_account() {
		return curr_account;
	}
	   
	public String getFirstletter() {
		return firstletter;
	}

	public int getId() {
		return id;
	}
	 
	public Bitmap getImgBmp() {
		return imgBmp;
	}
	
	public String getMobile() {
		return mobile;
	}

	public String getMobile_name() {
		return mobile_name;
	}
		
	/**
	 * Returns the mobile_uid field despite the getter's name.
	 */
	public String getMobile_userid() {
		return mobile_uid;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getReserve() {
		return reserve;
	}
		
	public int getStatus() {
		return status;
	}
	  
	public String getUpdate_time() {
		return update_time;
	}
	  
	public String getUser_id() {
		return user_id;
	}
	
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	
	public void setAvatar_path(String avatar_path) {
		this.avatar_path = avatar_path;
	}

	public void setCurr_account(String curr_account) {
		this.curr_account = curr_account;
	}
	
	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setImgBmp(Bitmap bmp) {
		this.imgBmp = bmp;
	}
		
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setMobile_name(String mobile_name) {
		this.mobile_name = mobile_name;
	}
	
	public void setMobile_userid(String mobile_uid) {
		this.mobile_uid = mobile_uid;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	/**
	 * Overwrites uid, user id, app name, avatar and status from item, and keeps this contact's id,
	 * number, local name, remark, account, update time, reserve and first letter.
	 */
	public void update(PhoneContactItem item)
	{
		this.setMobile_userid(item.getMobile_userid());
		this.setUser_id(item.getUser_id());
		this.setApp_name(item.getApp_name());
		this.setAvatar_path(item.getAvatar_path());
		this.setStatus(item.getStatus());
	}
	 
	/**
	 * Copies every field except remark, curr_account, update_time and imgBmp; taking item's id
	 * means saving this object targets the same row id.
	 */
	public void copy(PhoneContactItem item) {
		this.setId(item.getId());
		this.setMobile(item.getMobile());
		this.setMobile_userid(item.getMobile_userid());
		this.setUser_id(item.getUser_id());
		this.setMobile_name(item.getMobile_name());
		this.setApp_name(item.getApp_name());
		this.setAvatar_path(item.getAvatar_path());

		this.setStatus(item.getStatus());
		this.setFirstletter(item.getFirstletter());
		this.setReserve(item.getReserve());
	}

}
