package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The topics of a topic list answer.
 */
public class TopicList implements Serializable {

	private ArrayList<Topic> list = new ArrayList<Topic>();

	public TopicList() {

	}

	/**
	 * One entry per element of the array. An element that is not an object stops the parsing,
	 * keeping the entries before it.
	 */
	public TopicList(JSONArray jsonArray) {
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new Topic(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Topic> getList() {
		return list;
	}
}
