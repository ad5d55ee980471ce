package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A merchant offered for recommendation; the same JSON shape as {@link Merchant}.
 */
public class RecommendMerchant extends Merchant {

	public RecommendMerchant(JSONObject obj) {
		super(obj);
	}
}
