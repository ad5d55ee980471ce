package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A shortcut button of the card home page (a slot of type 0), read like the other home page
 * buttons: title, icon url, action (its icon name) and link.
 */
public class ShortcutEntry extends CardListHomePageConfigItem {

	public ShortcutEntry(JSONObject json) {
		super(json);
	}

	public String getTitle() {
		return getName();
	}

	public String getIconUrl() {
		return getIcon();
	}

	/** Action key of the button ("pay", "sPay", "scanall", ...): its icon name. */
	public String getAction() {
		return getIcon_name();
	}
}
