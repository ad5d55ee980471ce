/*
 * Holds one line of a card bill: an item name, an amount and a quantity. It is built either from a
 * name and amount pair or from a JSON object, and the JSON path never leaves the amount blank.
 */
package com.cn.tc.client.eetopin.entity;

import android.annotation.SuppressLint;

import java.io.Serializable;

import org.json.JSONObject;

public class CardBillDetailItem implements Serializable {
	//名称
	private String item;
	//金额
	private String money;
	//数量
	private String num;
	/**
	 * Sets only name and amount, so num stays null until setNum is called.
	 */
	public CardBillDetailItem(String item,String money) {
		this.item=item;
		this.money=money;
	}
	public String getItem() {
		return item;
	}
	public String getMoney() {
		return money;
	}
	public String getNum() {
		return num;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setNum(String num) {
		this.num = num;
	}
	@SuppressLint("NewApi")
	public CardBillDetailItem(JSONObject object){
		this.item=object.optString("item");
		this.money=object.optString("money","");
		// A missing or empty "money" key yields an empty string here, which is replaced by "0" so
		// the amount always reads as a number-like string; for example {"item":"fee"} gives money
		// "0".
		if(this.money==null||this.money.isEmpty()){
			this.money="0";
		}
		this.num=object.optString("num");
	}
	
	
}
