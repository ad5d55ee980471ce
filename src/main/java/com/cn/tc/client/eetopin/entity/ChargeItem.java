package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A registration charge item (挂号收费项) of a hospital: id, name and price.
 */
public class ChargeItem {
	private String item_id;
	private String item_name;
	private String price;

	public ChargeItem(JSONObject json) {
		item_id = json.optString("item_id");
		item_name = json.optString("item_name");
		price = json.optString("price");
	}

	public String getItem_id() {
		return item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getPrice() {
		return price;
	}
}
