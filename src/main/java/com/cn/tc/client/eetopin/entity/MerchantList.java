/*
 * Wraps a list of Merchant objects parsed from a JSON array, one per element. A null array gives
 * an empty list.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MerchantList {
	private ArrayList<Merchant> list;
	
	public MerchantList(){
		list = new ArrayList<Merchant>();
	}
	
	public MerchantList(JSONArray jArray){
		list = new ArrayList<Merchant>();
		if(jArray != null){
			// A JSONException ends the loop and keeps the merchants already parsed before it.
			try {
				for(int i=0; i<jArray.length(); i++){
					list.add(new Merchant(jArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Merchant> getList() {
		return list;
	}

	public void setList(ArrayList<Merchant> list) {
		this.list = list;
	}
	
	
}
