package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A sender or recipient of a mail: user id and name. A null object gives id 0 and an empty name.
 */
public class User implements Serializable {
	private int user_id;
	private String user_name = "";

	public User(JSONObject json) {
		if (json != null) {
			user_id = json.optInt("user_id");
			user_name = json.optString("user_name");
		}
	}

	/** A user stored as JSON text (the email table's sender column); unreadable text gives id 0. */
	public User(String jsonText) {
		this(parse(jsonText));
	}

	private static JSONObject parse(String jsonText) {
		try {
			return jsonText == null ? null : new JSONObject(jsonText);
		} catch (org.json.JSONException e) {
			return null;
		}
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}
}
