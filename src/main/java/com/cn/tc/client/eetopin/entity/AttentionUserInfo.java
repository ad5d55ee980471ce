package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * The followed user of an attention record ("att_user_info"): the user id, 0 when absent.
 */
public class AttentionUserInfo {
	private int user_id;

	public AttentionUserInfo() {
	}

	public AttentionUserInfo(JSONObject json) {
		user_id = json.optInt("user_id");
	}

	public int getUser_id() {
		return user_id;
	}
}
