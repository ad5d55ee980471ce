/*
 * Holds a city's two codes and its Chinese and English names, filled either from the current row
 * of a database cursor or from a JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 城市信息
 */

public class City {
	private String areaCode;//城市代码
	private String baiduCode;//百度代码
	private String areaCname;//中文名称
	private String areaEname;//英文名称
	
	public City(){
		
	}
	
	/**
	 * Reads the row the cursor points at now, so the caller must position it first, and all four
	 * named columns must exist in the result set.
	 */
	public City(Cursor cur){
		setAreaCode(cur.getString(cur.getColumnIndex("areaCode")));
		setAreaEname(cur.getString(cur.getColumnIndex("areaEname")));
		setAreaCname(cur.getString(cur.getColumnIndex("areaCname")));
		setBaiduCode(cur.getString(cur.getColumnIndex("baiduCode")));
	}
	
	/**
	 * The JSON keys differ from the field names (city_name fills areaCname, city_code fills
	 * areaCode). optString turns a missing key into an empty string, so this body throws nothing
	 * even though it declares JSONException.
	 */
	public City(JSONObject json)throws JSONException{
		setAreaCname(json.optString("city_name"));
		setAreaEname(json.optString("city_name_en"));
		setAreaCode(json.optString("city_code"));
		setBaiduCode(json.optString("baidu_code"));
	}
	
	public String getAreaEname() {
		return areaEname;
	}
	public void setAreaEname(String areaEname) {
		this.areaEname = areaEname;
	}
	public String getAreaCname() {
		return areaCname;
	}
	public void setAreaCname(String areaCname) {
		this.areaCname = areaCname;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getBaiduCode() {
		return baiduCode;
	}
	public void setBaiduCode(String baiduCode) {
		this.baiduCode = baiduCode;
	}
	
	

	
	
}
