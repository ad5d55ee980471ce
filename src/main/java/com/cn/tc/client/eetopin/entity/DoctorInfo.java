/*
 * Holds a doctor's avatar, name, post, summary and detail text, read from JSON keys such as "img"
 * and "doctor_name", plus a flag that says whether the summary is shown.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class DoctorInfo implements Serializable{

	/**
	 * Starts true under both constructors; only setShowSummary changes it.
	 */
	private boolean mShowSummary = true;
	private String mAvatar;
	private String mSummary;
	private String mDetail;
	private String mName;
	private String mPost;

	/**
	 * All text fields stay null, and the "<br>" conversion does not happen on this path.
	 */
	public DoctorInfo(){

	}
	
	/**
	 * json must be non-null; missing keys give empty strings through optString.
	 */
	public DoctorInfo(JSONObject json){
		mAvatar = json.optString("img");
		mSummary = json.optString("summary");
		mDetail = json.optString("detail");
		mName = json.optString("doctor_name");
		mPost = json.optString("doctor_post");
		
		// optString never returns null, so these replacements are always safe to call. Every
		// "<br>" becomes a newline, so "a<br>b" becomes "a\nb".
		mSummary = mSummary.replace("<br>", "\n");
		mDetail = mDetail.replace("<br>", "\n");
		
		mShowSummary = true;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getDetail() {
		return mDetail;
	}

	public String getName() {
		return mName;
	}

	public String getPost() {
		return mPost;
	}

	public boolean getShowSummary() {
		return mShowSummary;
	}

	public String getSummary() {
		return mSummary;
	}

	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public void setDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setPost(String mPost) {
		this.mPost = mPost;
	}

	public void setShowSummary(boolean mShowSummary) {
		this.mShowSummary = mShowSummary;
	}

	public void setSummary(String mSummary) {
		this.mSummary = mSummary;
	}
}
