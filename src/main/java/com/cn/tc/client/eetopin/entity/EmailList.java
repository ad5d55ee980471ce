/*
 * Wraps the Email objects built one per element of a JSON array; a null or empty array yields an
 * empty list. A JSONException from any element aborts the constructor, so no partly built list is
 * returned.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmailList {
	List<Email> emailList = new ArrayList<Email>();

	public EmailList(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null || jsonArray.length() == 0) {

		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject(i) throws when an element is not an object.
				emailList.add(new Email(jsonArray.getJSONObject(i)));
			}
		}
	}

	/**
	 * Returns the live list, so callers' changes show here; setList replaces it outright.
	 */
	public List<Email> getList() {
		return emailList;
	}

	public void setList(List<Email> emailList) {
		this.emailList = emailList;
	}

	@Override
	public String toString() {
		// Each Email's text is appended with no separator between entries.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("EmailList{");
		for (int i = 0; i < emailList.size(); i++) {
			stringBuilder.append(emailList.get(i).toString());
		}
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
}
