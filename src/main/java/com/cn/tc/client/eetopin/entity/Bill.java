/*
 * Holds one bill entry of three strings, medical_id, docotr and time, set either directly or from
 * a JSONObject.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**企业账单
 */
public class Bill implements Serializable{

	private String medical_id;
	private String docotr;
	private String time;
	
	public void setMedical_id(String medical_id){
		this.medical_id=medical_id;
	}
	public void setDocotr(String docotr){
		this.docotr=docotr;
	}
	public void setTime(String time){
		this.time=time;
		
	}
	public String getMedical_id(){
		return medical_id;
	}
	public String getDocotr(){
		return docotr;
	}
	public String getTime(){
		return time;
	}
	
	public Bill(String medical_id,String docotr,String time){
		this.medical_id=medical_id;
		this.docotr=docotr;
		this.time=time;
	}

	
	/**
	 * optString gives an empty string for a missing key, so these fields are never null; a null
	 * temp throws NullPointerException. The key "docotr" must match the payload spelling.
	 */
	public Bill(JSONObject temp){
		medical_id=temp.optString("medical_id");
		docotr=temp.optString("docotr");
		time=temp.optString("time");
	}
	
}
