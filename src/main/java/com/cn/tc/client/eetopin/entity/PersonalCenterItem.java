/*
 * Describes one personal-center entry with a title, an icon string, a link URL and a module id.
 * When the entry is parsed from JSON, it also picks a local drawable from the module id.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.R;

import org.json.JSONObject;

public class PersonalCenterItem {
	private String title;
	private String icon;
	private int localImg;
	private String url;
	private int module_id;

	/**
	 * Leaves localImg at 0, not the -1 that getImgById returns for an unmapped module.
	 */
	public PersonalCenterItem() {

	}

	public String getIcon() {
		return icon;
	}

	public int getLocalImg() {
		return localImg;
	}

	public int getModule_id() {
		return module_id;
	}
 
	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLocalImg(int localImg) {
		this.localImg = localImg;
	}

	public void setModule_id(int module_id) {
		this.module_id = module_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	 

	public void setUrl(String url) {
		this.url = url;
	}

	public PersonalCenterItem(JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		title = jsonObject.optString("title");
		icon = jsonObject.optString("icon");
		url = jsonObject.optString("url");
		module_id = jsonObject.optInt("module_id");
		// Must run after module_id is read, because the drawable is looked up from it.
		localImg = getImgById(module_id);
	}

	/**
	 * Maps a module id to a drawable resource id. Ids without a case, such as 1 or 3, give -1, so
	 * callers need to test for -1 before using the result. Example: module_id 14 gives
	 * R.drawable.guahao.
	 */
	private int getImgById(int module_id) {
		int localImg = -1;
		switch (module_id) {
		case 7:
			localImg = R.drawable.yuyue;
			break;
		case 8:
			localImg = R.drawable.dianzibingli;
			break;
		case 9:
			localImg = R.drawable.dingdan;
			break;
		case 2:
			localImg = R.drawable.youhuijuan;
			break;
		case 10:
			localImg = R.drawable.fugou;
			break;
		case 11:
			localImg = R.drawable.star;
			break;
		case 12:
			localImg = R.drawable.dongtai;
			break;
		case 14:
			localImg = R.drawable.guahao;
			break;
		case 16:
			localImg = R.drawable.cards;
			break;
		case 17:
			localImg = R.drawable.icon_patient;
			break;
		case 18:
			localImg = R.drawable.homerecord_appointment;
			break;
		case 19:
			localImg = R.drawable.homerecord_guahao;
			break;
		case 20:
			localImg = R.drawable.icon_czbg;
			break;
		case 21:
			localImg = R.drawable.icon_myreecommend;
			break;
		case 22:
			localImg = R.drawable.homerecord_dianzi;
			break;
		case 23:
			localImg = R.drawable.homerecord_czbg;
			break;
		}
		return localImg;
	}

}
