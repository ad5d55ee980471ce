/*
 * Represents one account-class option in a filter, with an id, a name, a selected flag and a flag
 * that marks a "more" entry.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class FilterAscription {
	
	private String accountClassId;
	private String accountClassName;
	private boolean isSelect;
	private boolean isMore;

	/**
	 * Sets the id, the name and the "more" flag; the item starts unselected.
	 */
	public FilterAscription(String paramString1, String paramString2,
			boolean paramBoolean) {
		this.accountClassId = paramString1;
		this.accountClassName = paramString2;
		this.isMore = paramBoolean;
	}

	public FilterAscription(JSONObject jSONObject) {
		// A null object leaves the id and name null and both flags false.
		if (jSONObject == null) {
			return;
		}

		// Neither flag is read from JSON, so items built this way start unselected and not marked
		// as "more".
		this.accountClassId = jSONObject.optString("accountClassId");
		this.accountClassName = jSONObject.optString("accountClassName");
	}

	public String getAccountClassId() {
		return this.accountClassId;
	}

	public String getAccountClassName() {
		return this.accountClassName;
	}

	public boolean isMore() {
		return this.isMore;
	}

	public boolean isSelect() {
		return this.isSelect;
	}

	public void setAccountClassId(String paramString) {
		this.accountClassId = paramString;
	}

	public void setAccountClassName(String paramString) {
		this.accountClassName = paramString;
	}

	public void setMore(boolean paramBoolean) {
		this.isMore = paramBoolean;
	}

	public void setSelect(boolean paramBoolean) {
		this.isSelect = paramBoolean;
	}
}
