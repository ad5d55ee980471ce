package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An app (name and link) offered by a merchant or topic, from the "appInfo" array.
 */
public class AppInfo implements Serializable {
	private String app_name;
	private String url;

	public AppInfo(JSONObject json) {
		app_name = json.optString("app_name");
		url = json.optString("url");
	}

	public String getApp_name() {
		return app_name;
	}

	public String getUrl() {
		return url;
	}
}
