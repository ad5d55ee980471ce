package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * An entry of the personal center's sections. Same JSON as {@link PersonalCenterItem}; the
 * screen switches on its module id as the entry type and shows its bundled icon.
 */
public class UserCenterItem extends PersonalCenterItem {

	public UserCenterItem(JSONObject jsonObject) {
		super(jsonObject);
	}

	/** Entry type: the module id (2 coupons, 7 appointments, ...). */
	public int getType() {
		return getModule_id();
	}

	/** Bundled icon of the module, -1 when it has none. */
	public int getIconRes() {
		return getLocalImg();
	}
}
