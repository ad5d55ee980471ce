package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * One entry of the gift card flow list (消费明细): what it was, the amount and when.
 */
public class ConsumptionDetailItem {

	private String desc;
	private String amount;
	private long time;

	public ConsumptionDetailItem(JSONObject object) {
		desc = object.optString("desc");
		amount = object.optString("amount");
		time = object.optLong("time");
	}

	public String getDesc() {
		return desc;
	}

	public String getAmount() {
		return amount;
	}

	public long getTime() {
		return time;
	}
}
