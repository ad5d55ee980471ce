/*
 * Turns a JSON array into a list of Attention records, one per element in array order, and passes
 * the type value through to each.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AttentionList {
	private ArrayList<Attention> attentionList;
	
	public AttentionList(){
		attentionList = new ArrayList<Attention>();
	}
	
	public AttentionList(JSONArray jArray, int type){
		attentionList = new ArrayList<Attention>();
		if(jArray != null){
			// The try wraps the whole loop, so a non-object element stops parsing there and keeps
			// the records already added. A null array leaves the list empty.
			try {
				for(int i=0; i<jArray.length(); i++){
					Attention attention = new Attention(jArray.getJSONObject(i), type);
					attentionList.add(attention);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Attention> getAttentionList() {
		return attentionList;
	}

	public void setAttentionList(ArrayList<Attention> attentionList) {
		this.attentionList = attentionList;
	}
}
