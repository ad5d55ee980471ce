package com.cn.tc.client.eetopin.utils;

import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.PageInfo;
import com.cn.tc.client.eetopin.entity.ResponseStatus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the {status:{error_code,error_msg}, bizobj, page_info} answers of the older API: the
 * status as an ApiResult, and bizobj as an object or an array. A missing status reads as -1.
 */
public class ResponseParser {

	private final int code;

	private ResponseParser(int code) {
		this.code = code;
	}

	/** The error code of the parsed answer (0 is success). */
	public int getCode() {
		return code;
	}

	/** Parses the status of json into an instance that holds its code. */
	public static ResponseParser parse(JSONObject json) {
		return new ResponseParser(parseResult(json).getCode());
	}

	public static ApiResult parseResult(JSONObject json) {
		JSONStatus status = JsonUtils.getStatus(json);
		return new ApiResult(status.getStatus_code(), status.getError_msg());
	}

	public static ApiResult parseStatus(JSONObject json) {
		return parseResult(json);
	}

	/** The status of json; a missing status reads as -1. */
	public static ResponseStatus getStatus(JSONObject json) {
		JSONStatus status = JsonUtils.getStatus(json);
		return new ResponseStatus(status.getStatus_code(), status.getError_msg());
	}

	/** The page_info of json; all counts 0 when it has none. */
	public static PageInfo getPageInfo(JSONObject json) {
		JSONPage page = JsonUtils.getPageInfo(json);
		PageInfo info = new PageInfo();
		info.setTotal_pages(page.getTotal_pages());
		info.setTotal_items(page.getTotal_items());
		info.setPage_size(page.getPage_size());
		info.setCur_page(page.getCur_page());
		return info;
	}

	/** bizobj as an object, or null. */
	public static JSONObject getData(JSONObject json) {
		return json == null ? null : json.optJSONObject("bizobj");
	}

	public static JSONObject getDataObject(JSONObject json) {
		return getData(json);
	}

	public static JSONObject parseData(JSONObject json) {
		return getData(json);
	}

	/** bizobj as an array, or null. */
	public static JSONArray getDataArray(JSONObject json) {
		return json == null ? null : json.optJSONArray("bizobj");
	}

	public static JSONArray parseArray(JSONObject json) {
		return getDataArray(json);
	}
}
