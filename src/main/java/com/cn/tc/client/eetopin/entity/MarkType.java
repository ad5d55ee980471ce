package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A merchant category (分类) of the nearby screen's type filter: its id and name. Id 0 is the
 * screen's own "全部分类" entry.
 */
public class MarkType {
	private String mark_name;
	private int id;

	public MarkType(String mark_name, int id) {
		this.mark_name = mark_name;
		this.id = id;
	}

	/** Absent keys give "" and 0. */
	public MarkType(JSONObject json) {
		mark_name = json.optString("mark_name");
		id = json.optInt("id");
	}

	public String getMark_name() {
		return mark_name;
	}

	public int getId() {
		return id;
	}
}
