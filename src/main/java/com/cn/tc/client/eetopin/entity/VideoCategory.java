package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A tab of the video screen: the title shown and the category its list is requested by.
 */
public class VideoCategory {
	private String title;
	private String category;

	/** Absent keys give "". */
	public VideoCategory(JSONObject json) {
		title = json.optString("title");
		category = json.optString("category");
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}
}
