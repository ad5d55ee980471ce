package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The comments of a personal trend.
 */
public class TrendCommentList implements Serializable {

	private ArrayList<TrendComment> list = new ArrayList<TrendComment>();

	public TrendCommentList() {

	}

	/**
	 * One entry per element of the array. An element that is not an object stops the parsing,
	 * keeping the entries before it.
	 */
	public TrendCommentList(JSONArray jsonArray) {
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new TrendComment(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<TrendComment> getCommentList() {
		return list;
	}
}
