/*
 * Turns a JSON array of feed items into TrendData objects, one per element and in order. A null
 * array leaves the list empty. The first element that fails to parse throws and ends construction.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TrendList {
	
	private static final String TAG = "TrendList--->";
	
	List<TrendData> datalist = new ArrayList<TrendData>();
	
	public TrendList(JSONArray jsonArray) throws JSONException {
		
		if(jsonArray == null){
			
			return;
		}
		
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			datalist.add(new TrendData(jsonArray.getJSONObject(i)));
		}
	}

	public List<TrendData> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<TrendData> datalist) {
		this.datalist = datalist;
	}
	
	@Override
	public String toString() {
		
		StringBuilder result = new StringBuilder();
		result.append("TrendList{");
		
		int length = datalist.size();
		for (int i = 0; i < length; i++) {
			// Entries are appended back to back, with no separator between them.
			result.append(datalist.get(i).toString());
		}
	
		return result.append("}").toString();
	}
}
