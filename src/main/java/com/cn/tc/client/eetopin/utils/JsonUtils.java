/*
 * Helpers for reading the server's JSON envelope: the bizobj payload, the page_info paging block
 * and the status block, plus text-to-object parsing. Each helper catches its own exceptions,
 * prints the stack trace and falls back to null or default values instead of throwing.
 */
package com.cn.tc.client.eetopin.utils;

import android.text.TextUtils;

import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	private static final String TAG = "JsonUtils---------->";
	
	/**
	 * Returns null when the input is null, because the NullPointerException is caught, or when
	 * bizobj is missing or not an object.
	 */
	public static JSONObject getBIZOBJ_JSONObject(JSONObject jSONObject){
		JSONObject result;
		try {
			result = jSONObject.getJSONObject("bizobj");
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	public static JSONArray getBIZOBJ_JSONArray(JSONObject jSONObject){
		JSONArray result;
		try {
			result = jSONObject.getJSONArray("bizobj");
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same fallback as above, but reads an array under any key.
	 */
	public static JSONArray getBIZOBJ_JSONArray(JSONObject jSONObject,String key){
		JSONArray result;
		try {
			result = jSONObject.getJSONArray(key);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fields are read in the order total_pages, total_items, page_size, cur_page. A missing key or
	 * non-numeric value throws and skips the rest. Example: {"total_pages":"3"} sets only
	 * total_pages to 3.
	 */
	public static JSONPage getPageInfo(JSONObject jSONObject){
		JSONPage page = new JSONPage();

		if(jSONObject==null)
			return page;
				
		try {
			JSONObject pageInfo=jSONObject.getJSONObject("page_info");
			if(pageInfo!=null){
				if(!TextUtils.isEmpty(pageInfo.getString("total_pages")))
					page.setTotal_pages(Integer.parseInt(pageInfo.getString("total_pages")));
				if(!TextUtils.isEmpty(pageInfo.getString("total_items")))
					page.setTotal_items(Integer.parseInt(pageInfo.getString("total_items")));
				if(!TextUtils.isEmpty(pageInfo.getString("page_size")))
					page.setPage_size(Integer.parseInt(pageInfo.getString("page_size")));
				if(!TextUtils.isEmpty(pageInfo.getString("cur_page")))
					page.setCur_page(Integer.parseInt(pageInfo.getString("cur_page")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return page;
	}
	
	public static JSONStatus getStatus(JSONObject jSONObject){
		JSONStatus status = new JSONStatus();
		// -1 and an empty message remain when status is absent. If error_code is read but
		// error_msg is missing, the code is kept and the message stays empty.
		int status_code = -1;
		String error_msg = "";
		try {
			JSONObject statusJson=jSONObject.getJSONObject("status");
			if(statusJson!=null){
				status_code=statusJson.getInt("error_code");
				error_msg=statusJson.getString("error_msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		status.setStatus_code(status_code);
		status.setError_msg(error_msg);
		return status;
	}

	/**
	 * Parses a response body into a JSONObject; null for null, empty or malformed text.
	 */
	public static JSONObject parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * parseObject, parseJson and toJsonObject all delegate to parse and give identical results.
	 */
	public static JSONObject parseObject(String json) {
		return parse(json);
	}

	public static JSONObject parseJson(String json) {
		return parse(json);
	}

	public static JSONObject toJsonObject(String json) {
		return parse(json);
	}
}
