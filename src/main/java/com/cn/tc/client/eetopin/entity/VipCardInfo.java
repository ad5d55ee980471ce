/*
 * Holds one membership card record read from a server JSON object, and builds lists of such
 * records. The JSON constructor copies six string keys through optString, so a missing key gives
 * an empty string. VipCardInfoList creates one card per array element, skips elements that are not
 * objects, and always returns a list.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipCardInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String ent_id;
	
	private String card_id;
	
	private String ent_str;
	
	private String ent_short_name;
	
	private String card_detail_url;
	
	private String image;
	
	/**
	 * A null object leaves all six fields null. Otherwise each field is the sent text, or "" when
	 * its key is absent.
	 */
	public VipCardInfo(JSONObject jsonObj) {
		
		if(jsonObj != null){
			
			setent_id(jsonObj.optString("ent_id"));
			setCard_id(jsonObj.optString("card_id"));
			setEnt_str(jsonObj.optString("ent_str"));
			setimage(jsonObj.optString("image"));
			setEnt_short_name(jsonObj.optString("ent_short_name"));
			// card_detail_url is stored as given, without any check that it holds a usable
			// address.
			setCard_detail_url(jsonObj.optString("card_detail_url"));
		}
		
	}
	
	/**
	 * Never returns null; a null or empty array gives an empty list.
	 */
	public static ArrayList<VipCardInfo> VipCardInfoList(JSONArray jsonArray) {

		ArrayList<VipCardInfo> myCardList = new ArrayList<VipCardInfo>();

		if(jsonArray != null){
			
			int len = jsonArray.length();
			
			for (int i = 0; i < len; i++) {
				
				VipCardInfo card;
				
				try {
					// The catch sits inside the loop, so a non-object element is skipped and the
					// rest are still read.
					card = new VipCardInfo(jsonArray.getJSONObject(i));
					
					myCardList.add(card);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
		
		return myCardList;
	}

	public String getent_id() {
		return ent_id;
	}

	public void setent_id(String ent_id) {
		this.ent_id = ent_id;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getEnt_str() {
		return ent_str;
	}

	public void setEnt_str(String ent_str) {
		this.ent_str = ent_str;
	}
	public String getEnt_short_name() {
		return ent_short_name;
	}

	public void setEnt_short_name(String ent_short_name) {
		this.ent_short_name = ent_short_name;
	}

	public String getCard_detail_url() {
		return card_detail_url;
	}

	public void setCard_detail_url(String card_detail_url) {
		this.card_detail_url = card_detail_url;
	}

	public String getimage() {
		return image;
	}

	public void setimage(String image) {
		this.image = image;
	}

}
