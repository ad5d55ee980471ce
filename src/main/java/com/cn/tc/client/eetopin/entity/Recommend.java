/*
 * Holds one recommendation category record read from a server JSON object. The JSON constructor
 * copies fourteen keys straight into string fields with optString. It neither parses nor checks
 * any of them, so numbers and flags stay as the text the server sent. recommendID and
 * recommendName are separate from that set and only change through their setters. The class is not
 * Serializable, unlike the group and card entities beside it.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class Recommend {

	/**
	 * 推荐首页分类
	 */
	private String recommendID; // 推荐首页分类ID
	/**
	 * Neither constructor sets recommendID or recommendName, so both stay null until their setters
	 * are called.
	 */
	private String recommendName; // 推荐首页分类名称

	private String ent_id;
	private String on_index;
	private String gmt_modified;
	private String dis_order;
	private String on_nav;
	private String parent_code;
	private String cat_code;
	private String cat_id;
	private String gmt_create;
	private String name;
	private String is_del;
	private String is_sys;
	private String content_type;
	private String parent_id;

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public Recommend() {
	}

	/**
	 * A null object leaves all fields null. Otherwise each of the fourteen fields ends up as the
	 * sent text, or as "" when its key is absent.
	 */
	public Recommend(JSONObject jsonObj) {
		if (jsonObj != null) {

			ent_id = jsonObj.optString("ent_id");
			on_index = jsonObj.optString("on_index");
			gmt_modified = jsonObj.optString("gmt_modified");
			// dis_order stays a string. Sorting on it with String comparison puts "10" before "9",
			// so convert it to a number first if numeric order is needed.
			dis_order = jsonObj.optString("dis_order");
			on_nav = jsonObj.optString("on_nav");
			parent_code = jsonObj.optString("parent_code");
			cat_code = jsonObj.optString("cat_code");
			cat_id = jsonObj.optString("cat_id");
			gmt_create = jsonObj.optString("gmt_create");
			name = jsonObj.optString("name");
			// The flag fields is_del, is_sys, on_index and on_nav are kept exactly as sent, so
			// callers must compare them as strings, not as booleans.
			is_del = jsonObj.optString("is_del");
			is_sys = jsonObj.optString("is_sys");
			content_type = jsonObj.optString("content_type");
			parent_id = jsonObj.optString("parent_id");
		}

	}

	public String getRecommendID() {
		return recommendID;
	}

	public void setRecommendID(String recommendID) {
		this.recommendID = recommendID;
	}

	public String getRecommendName() {
		return recommendName;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}

	public String getEnt_id() {
		return ent_id;
	}

	public void setEnt_id(String ent_id) {
		this.ent_id = ent_id;
	}

	public String getOn_index() {
		return on_index;
	}

	public void setOn_index(String on_index) {
		this.on_index = on_index;
	}

	public String getGmt_modified() {
		return gmt_modified;
	}

	public void setGmt_modified(String gmt_modified) {
		this.gmt_modified = gmt_modified;
	}

	public String getDis_order() {
		return dis_order;
	}

	public void setDis_order(String dis_order) {
		this.dis_order = dis_order;
	}

	public String getOn_nav() {
		return on_nav;
	}

	public void setOn_nav(String on_nav) {
		this.on_nav = on_nav;
	}

	public String getParent_code() {
		return parent_code;
	}

	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}

	public String getCat_code() {
		return cat_code;
	}

	public void setCat_code(String cat_code) {
		this.cat_code = cat_code;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getGmt_create() {
		return gmt_create;
	}

	public void setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getIs_sys() {
		return is_sys;
	}

	public void setIs_sys(String is_sys) {
		this.is_sys = is_sys;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

}
