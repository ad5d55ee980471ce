package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The comments of a topic; the screen replaces them after deleting one.
 */
public class TopicCommentList implements Serializable {

	private ArrayList<TopicComment> list = new ArrayList<TopicComment>();

	public TopicCommentList() {

	}

	/**
	 * One entry per element of the array. An element that is not an object stops the parsing,
	 * keeping the entries before it.
	 */
	public TopicCommentList(JSONArray jsonArray) {
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new TopicComment(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<TopicComment> getCommentList() {
		return list;
	}

	public void setCommentList(ArrayList<TopicComment> list) {
		this.list = list;
	}
}
