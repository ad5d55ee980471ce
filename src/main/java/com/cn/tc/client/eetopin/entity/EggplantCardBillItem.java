package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * One bill (流水) of an eggplant (茄子) card, built from the server's JSON; the fields are those of
 * {@link QieZiCardBillItem}.
 */
public class EggplantCardBillItem extends QieZiCardBillItem {

	public EggplantCardBillItem() {
	}

	public EggplantCardBillItem(JSONObject json) {
		setEnt_name(json.optString("ent_name"));
		setTime(json.optString("time"));
		setTc_orderid(json.optString("tc_orderid"));
		setQz_orderid(json.optString("qz_orderid"));
		setAmount(json.optString("amount"));
		setFlow_type(json.optString("flow_type"));
		setRefund_status(json.optString("refund_status"));
	}
}
