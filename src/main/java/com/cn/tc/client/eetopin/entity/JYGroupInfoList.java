/*
 * Converts a JSON array of user records into a list of UserInfo objects, copying six string keys
 * from each element into the matching UserInfo setters. A missing key becomes an empty string
 * through optString. An element that is not a JSON object is skipped, and the loop carries on with
 * the next one.
 */
package com.cn.tc.client.eetopin.entity;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JYGroupInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();

	public JYGroupInfoList() {
	}

	/**
	 * jArray must not be null: unlike the other list builders here, there is no null check before
	 * length() is called.
	 */
	public JYGroupInfoList(JSONArray jArray, Context context) {
		for (int i = 0; i < jArray.length(); i++) {
			try {
				UserInfo userInfo = new UserInfo();
				
				// If element i is not an object, this first getJSONObject call throws, so the
				// half-filled userInfo is never added.
				String nick_name = jArray.getJSONObject(i).optString("nick_name");
				String user_id = jArray.getJSONObject(i).optString("user_id");
				String ent_id = jArray.getJSONObject(i).optString("ent_id");
				String global_user_id = jArray.getJSONObject(i).optString("global_user_id");
				String avatar = jArray.getJSONObject(i).optString("avatar");
				// The JSON key is "user_identity"; its value goes to setUser_identity.
				String user_idensity = jArray.getJSONObject(i).optString("user_identity");
				
				userInfo.setUsername(nick_name);
				userInfo.setUser_id(user_id);
				userInfo.setEnt_id(ent_id);
				userInfo.setAvatar_path(avatar);
				userInfo.setGlobalUser_id(global_user_id);
				userInfo.setUser_identity(user_idensity);

				userInfoList.add(userInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public ArrayList<UserInfo> getUserInfoList() {
		return userInfoList;
	}

	public void setUserInfoList(ArrayList<UserInfo> userInfoList) {
		this.userInfoList = userInfoList;
	}

}
