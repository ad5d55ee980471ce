/*
 * Holds one attention record parsed from a JSON object: eight string fields read by key, plus a
 * nested AttentionUserInfo built from the "att_user_info" sub-object. The JSON constructor fills
 * everything in one pass. The getters and setters let callers read or overwrite each field
 * afterwards.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Attention {
	private String ATT_ID;
	private String ENT_ID;
	private String USER_ID;
	private String ATTENT_USER_ID;
	private String STATUS;
	private String GMT_CREATE;
	private String LAST_TIME;
	private String avatar_path;
	
	private AttentionUserInfo attentionUserInfo;
	
	public Attention(){
		
	}
	
	
	/**
	 * Each field is read by its lowercase JSON key, and optString gives an empty string for an
	 * absent key, so a partial object still builds. The type argument is not read here. With a
	 * null object, every field stays null, the user info included.
	 */
	public Attention(JSONObject jsonObject, int type){
		if(jsonObject != null){
			ATT_ID = jsonObject.optString("att_id");
			ENT_ID = jsonObject.optString("ent_id");
			USER_ID = jsonObject.optString("user_id");
			ATTENT_USER_ID = jsonObject.optString("attent_user_id");
			STATUS = jsonObject.optString("status");
			GMT_CREATE = jsonObject.optString("gmt_create");
			LAST_TIME = jsonObject.optString("last_time");
			avatar_path = jsonObject.optString("avatar_path");
			// getJSONObject throws when "att_user_info" is missing or is not an object. The catch
			// then installs an empty AttentionUserInfo, so the field is non-null whenever a JSON
			// object was given.
			try {
				attentionUserInfo = new AttentionUserInfo(jsonObject.getJSONObject("att_user_info"));
			} catch (JSONException e) {
				e.printStackTrace();
				attentionUserInfo = new AttentionUserInfo();
			}
		}
	}
	
	public String getATT_ID() {
		return ATT_ID;
	}
	public void setATT_ID(String aTT_ID) {
		ATT_ID = aTT_ID;
	}
	public String getENT_ID() {
		return ENT_ID;
	}
	public void setENT_ID(String eNT_ID) {
		ENT_ID = eNT_ID;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	
	public String getATTENT_USER_ID() {
		return ATTENT_USER_ID;
	}
	public void setATTENT_USER_ID(String aTTENT_USER_ID) {
		ATTENT_USER_ID = aTTENT_USER_ID;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getGMT_CREATE() {
		return GMT_CREATE;
	}
	public void setGMT_CREATE(String gMT_CREATE) {
		GMT_CREATE = gMT_CREATE;
	}
	public String getLAST_TIME() {
		return LAST_TIME;
	}
	public void setLAST_TIME(String lAST_TIME) {
		LAST_TIME = lAST_TIME;
	}


	public String getAvatar_path() {
		return avatar_path;
	}


	public void setAvatar_path(String avatar_path) {
		this.avatar_path = avatar_path;
	}


	public AttentionUserInfo getAttentionUserInfo() {
		return attentionUserInfo;
	}


	public void setAttentionUserInfo(AttentionUserInfo attentionUserInfo) {
		this.attentionUserInfo = attentionUserInfo;
	}
	
	
}
