/*
 * Holds one share record's phone and createTime from JSON; a null object leaves both fields null.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * 分享记录
 * 
 */
public class RecommendRecord {
	public String phone;
	public String createTime;
	
	public RecommendRecord(JSONObject json) {
		if (json == null) {
			return;
		}
		phone = json.optString("phone");
		createTime = json.optString("createTime");
	}

}
