/*
 * Holds one registration type read from JSON and keeps all six values as strings, the prices and
 * the daily limit included.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 号别类型
 * 
 */
public class RegisterTypeItem implements Serializable {
	public RegisterTypeItem(JSONObject jsonObject) {
		// With a null object every field stays null instead of empty, and that is the only way
		// these getters can return null.
		if(null==jsonObject){
			return;
		}	
		// optString turns numbers into text, so a JSON price of 12.5 is stored as "12.5" and a
		// missing key as an empty string. Callers must parse the value before doing arithmetic and
		// must handle the empty case.
		this.setPrice(jsonObject.optString("price"));	
		this.setUnitPrice(jsonObject.optString("unitPrice"));
		this.setItemId(jsonObject.optString("itemId"));
		this.setItem(jsonObject.optString("item"));
		this.setTreatmentFeeChargeItemId(jsonObject.optString("treatmentFeeChargeItemId"));
		this.setLimit(jsonObject.optString("limit"));
	}
	
	private String item;
	private String itemId;
	private String limit;
	private String price;
	private String treatmentFeeChargeItemId;
	private String unitPrice;
	
	/**
	 * 号别
	 * 
	 * @return
	 */
	public String getItem(){
		return item;
	}
	
	/**
	 * 号别id
	 * 
	 * @return
	 */
	public String getItemId(){
		return itemId;
	}
	
	/**
	 * 每日限额
	 * 
	 * @return
	 */
	public String getLimit(){
		return limit;
	}
	
	/**
	 * 价格
	 * 
	 * @return
	 */
	public String getPrice() {
		return price;
	}
	
	/**
	 * 号别收费id
	 * 
	 * @return
	 */
	public String getTreatmentFeeChargeItemId(){
		return treatmentFeeChargeItemId;
	}
	
	/**
	 * 单价
	 * 
	 * @return
	 */
	public String getUnitPrice(){
		return unitPrice;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTreatmentFeeChargeItemId(String treatmentFeeChargeItemId) {
		this.treatmentFeeChargeItemId = treatmentFeeChargeItemId;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

}
