package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * One line of an apply order: ID, price, quantity and the attached goods info, read from one JSON
 * object.
 */
public class PaginationDetailItem {

	/** 订单ID **/
	private String applyItemId;
	/** 金额 **/
	private Double applyItemPrice;
	/** 数量 **/
	private String applyNum;
	/** 商品信息对象 **/
	private MaterialInfo materialInfo;

	public PaginationDetailItem(JSONObject json) {
		// A null object leaves every field null, including materialInfo.
		if (json == null) {
			return;
		}

		setApplyItemId(json.optString("applyItemId"));
		setApplyNum(json.optString("applyNum"));
		// A missing or non-numeric price gives NaN, not null, so check with Double.isNaN.
		setApplyItemPrice(json.optDouble("applyItemPrice"));

		// Always built, even when "materialInfo" is absent; the constructor then gets null.
		materialInfo = new MaterialInfo(json.optJSONObject("materialInfo"));

	}

	/**
	 * 获取订单ID
	 * 
	 * @return the applyItemId
	 */
	public String getApplyItemId() {
		return applyItemId;
	}

	/**
	 * 获取金额
	 * 
	 * @return the applyItemPrice
	 */
	public Double getApplyItemPrice() {
		return applyItemPrice;
	}

	/**
	 * 获取数量
	 * 
	 * @return the applyNum
	 */
	public String getApplyNum() {
		return applyNum;
	}

	/**
	 * 获取商品信息对象
	 * 
	 * @return the materialInfo
	 */
	public MaterialInfo getMaterialInfo() {
		return materialInfo;
	}

	/**
	 * @param applyItemId
	 *            the applyItemId to set
	 */
	public void setApplyItemId(String applyItemId) {
		this.applyItemId = applyItemId;
	}

	/**
	 * @param applyItemPrice
	 *            the applyItemPrice to set
	 */
	public void setApplyItemPrice(Double applyItemPrice) {
		this.applyItemPrice = applyItemPrice;
	}

	/**
	 * @param applyNum
	 *            the applyNum to set
	 */
	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	/**
	 * @param materialInfo
	 *            the materialInfo to set
	 */
	public void setMaterialInfo(MaterialInfo materialInfo) {
		this.materialInfo = materialInfo;
	}

}
