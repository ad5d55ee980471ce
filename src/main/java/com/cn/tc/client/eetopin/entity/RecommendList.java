package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The recommended columns of the recommendation list answer.
 */
public class RecommendList implements Serializable {

	private ArrayList<Recommend> list = new ArrayList<Recommend>();

	public RecommendList() {

	}

	/**
	 * One entry per element of the array. An element that is not an object stops the parsing,
	 * keeping the entries before it.
	 */
	public RecommendList(JSONArray jsonArray) {
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new Recommend(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Recommend> getRecommendList() {
		return list;
	}
}
