/*
 * Holds a material's name and price range as strings, plus a nested MaterialInfo parsed from the
 * materialInfo key.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Material implements Serializable {

	private String materialName;
	private String minPrice;
	private String maxPrice;
	private MaterialInfo materialInfo;

	/**
	 * A null object returns early and leaves materialInfo null.
	 */
	public Material(JSONObject obj) {
		if (obj == null) {
			return;
		}
		setMaterialName(obj.optString("materialName"));

		setMinPrice(obj.optString("minPrice"));
		setMaxPrice(obj.optString("maxPrice"));

		JSONObject materialInfoObj = obj.optJSONObject("materialInfo");
		// MaterialInfo is built even when the key is absent: optJSONObject then gives null, the
		// MaterialInfo constructor returns early, and getMaterialInfo returns an object with
		// default fields rather than null.
		MaterialInfo materialInfo = new MaterialInfo(materialInfoObj);
		setMaterialInfo(materialInfo);
		
	}

	public MaterialInfo getMaterialInfo() {
		return materialInfo;
	}

	public String getMaterialName() {
		return materialName;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMaterialInfo(MaterialInfo materialInfo) {
		this.materialInfo = materialInfo;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

}
