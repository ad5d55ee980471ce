/*
 * Builds a list of City objects from a JSON array, one per element in order, and joins their
 * string forms in toString.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CityList {

	ArrayList<City> datalist;
	
	/**
	 * Nothing is caught here: a non-object element raises JSONException to the caller, and a null
	 * array fails at length().
	 */
	public CityList(JSONArray jsAy)throws JSONException{
		datalist = new ArrayList<>();
		
		int size = jsAy.length();
		for(int i=0;i<size;i++){
			datalist.add(new City(jsAy.getJSONObject(i)));
		}
	}
	
	public ArrayList<City> getDatalist() {
		return datalist;
	}

	public void setDatalist(ArrayList<City> datalist) {
		this.datalist = datalist;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("CityList{");
		int size = datalist.size();
		for(int i=0;i<size;i++){
			// City defines no toString of its own, so each element adds Object's default
			// class-name-and-hash text.
			buf.append(datalist.get(i).toString());
		}
		buf.append("}");
		return buf.toString();
	}

	
	
	
}
