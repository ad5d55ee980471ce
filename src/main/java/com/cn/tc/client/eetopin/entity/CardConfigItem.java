/*
 * Describes one configurable card-menu entry: display name, target address, icon key and a flag.
 * Both filling constructors resolve the icon key to a local image resource once, through
 * LocalImageUtils, and store it in imageRes.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.utils.LocalImageUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CardConfigItem implements Serializable {
	//名称
	private String name;
	/**
	 * Set only by the four-argument constructor or setFlag; the JSON constructor leaves it null.
	 */
	private String flag;
	//地址
	private String url;
	
	private String iconName;
	//图片资源
	private int imageRes;
	public CardConfigItem() {
	}
	public String getFlag() {
		return flag;
	}
	public String getIconName() {
		return iconName;
	}
	/** Action key of the entry ("recharge", "bill", "yuyue", ...): its iconName. */
	public String getAction() {
		return iconName;
	}
	public int getImageRes() {
		return imageRes;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * imageRes is computed from iconName at construction, so a later setIconName does not update
	 * it; call setImageRes as well.
	 */
	public CardConfigItem(String name,String url,String iconName,String flag){
		this.name=name;
		this.url=url;
		this.iconName=iconName;
		this.flag=flag;
		this.imageRes=LocalImageUtils.doGetImageRes(iconName);
	}
	public CardConfigItem(JSONObject object){
		// On a null object every field keeps its default: null strings and imageRes 0.
		if(object==null){
			return ;
		}
		// optString gives an empty string for an absent key, so these fields are never null on
		// this path.
		this.name=object.optString("name");
		this.url=object.optString("url");
		this.iconName=object.optString("iconName");
		this.imageRes=LocalImageUtils.doGetImageRes(iconName);
	}
	
}
