/*
 * Wraps a list of RecommendMerchant objects, one per element of a JSON array. A null array leaves
 * the list empty.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendMerchantList {

	private ArrayList<RecommendMerchant> list = new ArrayList<RecommendMerchant>();

	public RecommendMerchantList() {

	}

	public RecommendMerchantList(JSONArray jsonArray) {
		if (jsonArray != null) {
			// The try encloses the whole loop, so the first element that is not an object stops
			// parsing. Earlier elements are kept and later ones are dropped: five elements with a
			// bad one at index 2 give a list of two.
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new RecommendMerchant(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public ArrayList<RecommendMerchant> getList() {
		return list;
	}

	public void setList(ArrayList<RecommendMerchant> list) {
		this.list = list;
	}

}
