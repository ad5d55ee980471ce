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
	 * One entry per element of the array. An element that is not an object throws, as the
	 * callers' catch blocks expect.
	 */
	public TopicList(JSONArray jsonArray) throws JSONException {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(new Topic(jsonArray.getJSONObject(i)));
			}
		}
	}

	public ArrayList<Topic> getList() {
		return list;
	}
}
