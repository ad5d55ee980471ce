package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The comments of a company trend; the screen replaces them after deleting one.
 */
public class CommentList implements Serializable {

	private ArrayList<Comment> list = new ArrayList<Comment>();

	public CommentList() {

	}

	/**
	 * One entry per element of the array. An element that is not an object stops the parsing,
	 * keeping the entries before it.
	 */
	public CommentList(JSONArray jsonArray) {
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new Comment(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Comment> getCommentList() {
		return list;
	}

	public void setCommentList(ArrayList<Comment> list) {
		this.list = list;
	}
}
