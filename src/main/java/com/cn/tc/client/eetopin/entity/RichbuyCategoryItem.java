package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * 精准购-商品分类: one cell of the mall's category pages. Its goods list opens by category id.
 */
public class RichbuyCategoryItem {
	private String category_id;
	private String category_name;
	private String category_pic;

	/**
	 * Absent keys become empty strings.
	 */
	public RichbuyCategoryItem(JSONObject json) {
		category_id = json.optString("category_id");
		category_name = json.optString("category_name");
		category_pic = json.optString("category_pic");
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public String getCategory_pic() {
		return category_pic;
	}
}
