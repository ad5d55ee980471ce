package com.cn.tc.client.eetopin.api;

import com.cn.tc.client.eetopin.request.RequestParams;

import org.json.JSONObject;

/**
 * Request parameters of some older screens, one static builder per request; each starts from
 * RequestParams.create, so it carries the common parameters (and the URL when one is given).
 */
public class ApiParams {

	/** Parameters of the request sent by ModifyMailActivity. */
	public static RequestParams bindEmailParams(String ent_id, String user_id, String user_account, String bind_number, String email) {
		RequestParams params = RequestParams.create(null);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("user_account", user_account);
		params.put("bind_number", bind_number);
		params.put("email", email);
		return params;
	}

	/** Parameters of the membership card sign-in request sent by CardView. */
	public static RequestParams buildSignParams(String global_user_id, String ent_id, String crmNo) {
		return RequestParams.getSignParams(global_user_id, ent_id, crmNo);
	}

	/** Parameters of the request sent by PersonTrendDetailActivity. */
	public static RequestParams browseParams(String dynamic_id, String user_id) {
		RequestParams params = RequestParams.create(null);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by RegisterNextActivity. */
	public static RequestParams buildRegisterParams(String mobile, String password, String nickname, String username, String sex) {
		RequestParams params = RequestParams.create(null);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("nickname", nickname);
		params.put("username", username);
		params.put("sex", sex);
		return params;
	}

	/** Parameters of the request sent by CunjiCardChangePasswordActivity. */
	public static RequestParams buildRequest(String url, int p1) {
		RequestParams params = RequestParams.create(url);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by CunjiCardChangePasswordActivity. */
	public static RequestParams buildUpdatePayPwdParams(String old_password, String new_password, String user_id, String time) {
		RequestParams params = RequestParams.create(null);
		params.put("old_password", old_password);
		params.put("new_password", new_password);
		params.put("user_id", user_id);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by CardView. */
	public static RequestParams buildUserParams(String user_id) {
		RequestParams params = RequestParams.create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by RegisterActivity. */
	public static RequestParams buildVerifyRegCodeParams(String phone, String code) {
		RequestParams params = RequestParams.create(null);
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}

	/** Parameters of the request sent by CjGetpwdBySmsCodeActivity. */
	public static RequestParams buildVerifyRegCodeParams(String bind_number, String verify_code, String p2) {
		RequestParams params = RequestParams.create(null);
		params.put("bind_number", bind_number);
		params.put("verify_code", verify_code);
		params.put("p2", p2);
		return params;
	}

	/** Parameters of the request sent by MyYuyueDetailActivity. */
	public static RequestParams cancelAppointParams(String hospital_id, String phone_number, String customer_id, String appointment_id) {
		RequestParams params = RequestParams.create(null);
		params.put("hospital_id", hospital_id);
		params.put("phone_number", phone_number);
		params.put("customer_id", customer_id);
		params.put("appointment_id", appointment_id);
		return params;
	}

	/** Parameters of the request sent by CardListHomepageActivity. */
	public static RequestParams cardListParams(String type, String mobile, String is_bind, String user_name, String global_user_id) {
		RequestParams params = RequestParams.create(null);
		params.putAll(JsonParam.getIndex2Param(type, mobile, is_bind, user_name, global_user_id));
		return params;
	}

	/** Parameters of the request sent by CjGetpwdByIDActivity. */
	public static RequestParams checkIdCardParams(String user_id, String card_id, String id_number) {
		RequestParams params = RequestParams.create(null);
		params.put("user_id", user_id);
		params.put("card_id", card_id);
		params.put("id_number", id_number);
		return params;
	}

	/** Parameters of the request sent by PersonTrendDetailActivity. */
	public static RequestParams commentListUrl(String url, String dynamic_id, String p2, String p3) {
		RequestParams params = RequestParams.create(url);
		params.put("dynamic_id", dynamic_id);
		params.put("p2", p2);
		params.put("p3", p3);
		return params;
	}

	/** Parameters of the request sent by PersonTrendDetailActivity. */
	public static RequestParams commentParams(String user_id, String dynamic_id, String content, String reply_user_id) {
		RequestParams params = RequestParams.create(null);
		params.put("user_id", user_id);
		params.put("dynamic_id", dynamic_id);
		params.put("content", content);
		params.put("reply_user_id", reply_user_id);
		return params;
	}

	/** Parameters of the request sent by PersonTrendDetailActivity. */
	public static RequestParams deleteDynamicUrl(String url, String dynamic_id) {
		RequestParams params = RequestParams.create(url);
		params.put("dynamic_id", dynamic_id);
		return params;
	}

	/** Parameters of the request sent by ApplyEquipFormActivity. */
	public static RequestParams deviceDetailParams(String apply_id, String paramsobj) {
		RequestParams params = RequestParams.create(null);
		params.put("apply_id", apply_id);
		params.put("paramsobj", paramsobj);
		return params;
	}

	/** Parameters of the request sent by PersonTrendDetailActivity. */
	public static RequestParams dynamicDetailUrl(String url, String dynamic_id, String user_id) {
		RequestParams params = RequestParams.create(url);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by CardListHomepageActivity. */
	public static RequestParams homeNoticeParams(String url, String user_id) {
		RequestParams params = RequestParams.create(url);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by CjGetpwdByImageCodeActivity. */
	public static RequestParams imageVerifyParams(String url, String p1, String p2, String p3) {
		RequestParams params = RequestParams.create(url);
		params.put("p1", p1);
		params.put("p2", p2);
		params.put("p3", p3);
		return params;
	}

	/** Parameters of the request sent by CardListHomepageActivity. */
	public static RequestParams indexParams(String p0, String bind_number, String p2, String user_name, String user_global_id, String p5, String p6, String p7, String device_id) {
		RequestParams params = RequestParams.create(null);
		params.put("p0", p0);
		params.put("bind_number", bind_number);
		params.put("p2", p2);
		params.put("user_name", user_name);
		params.put("user_global_id", user_global_id);
		params.put("p5", p5);
		params.put("p6", p6);
		params.put("p7", p7);
		params.put("device_id", device_id);
		return params;
	}

	/** Parameters of the request sent by AllHospitalActivity. */
	public static RequestParams merchantListParams(String url, String p1, String user_id, int p3) {
		RequestParams params = RequestParams.create(url);
		params.put("p1", p1);
		params.put("user_id", user_id);
		params.put("p3", p3);
		return params;
	}

	/** Parameters of the request sent by MyPartnerListActivity. */
	public static RequestParams pageParams(String url, String user_id, int page, int pagesize) {
		RequestParams params = RequestParams.create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Parameters of the request sent by PersonTrendDetailActivity. */
	public static RequestParams praiseParams(String dynamic_id, String user_id) {
		RequestParams params = RequestParams.create(null);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by CjGetpwdByPwdActivity. */
	public static RequestParams resetPwdParams(String card_id, String user_id, String bind_number, String sms_code, String p4, String cipher, String time) {
		RequestParams params = RequestParams.create(null);
		params.put("card_id", card_id);
		params.put("user_id", user_id);
		params.put("bind_number", bind_number);
		params.put("sms_code", sms_code);
		params.put("p4", p4);
		params.put("cipher", cipher);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by ApplyEquipFormActivity. */
	public static RequestParams saveDeviceApplyParams(String applyobj, String economics_array, String paramsobj) {
		RequestParams params = RequestParams.create(null);
		params.put("applyobj", applyobj);
		params.put("economics_array", economics_array);
		params.put("paramsobj", paramsobj);
		return params;
	}

	/** Parameters of the request sent by EggplantChangePasswordActivity. */
	public static RequestParams updatePayPwParams(String old_password, String new_password, String user_id, String bind_number, String timestamp) {
		RequestParams params = RequestParams.create(null);
		params.put("old_password", old_password);
		params.put("new_password", new_password);
		params.put("user_id", user_id);
		params.put("bind_number", bind_number);
		params.put("timestamp", timestamp);
		return params;
	}

	/** Parameters of the request sent by EggplantChangePasswordActivity. */
	public static RequestParams build(String url, int p1) {
		RequestParams params = RequestParams.create(url);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by RegisterActivity. */
	public static RequestParams buildImageVerifyRequest(String url, String width, String height, String length) {
		RequestParams params = RequestParams.create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params;
	}

	/** Parameters of the request sent by NoticeListActivity. */
	public static RequestParams buildNoticesRequest(String url, String user_id) {
		RequestParams params = RequestParams.create(url);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MyRichPurchaseActivity. */
	public static RequestParams buildUserInfoRequest(String url, String user_id) {
		RequestParams params = RequestParams.create(url);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by CjGetpwdBySmsCodeActivity, RegisterActivity. */
	public static RequestParams buildVerifyCodeRequest(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = RequestParams.create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params;
	}

	/** Parameters of the request sent by CjGetpwdByPwdActivity. */
	public static RequestParams serverTimeParams(String url, int type) {
		RequestParams params = RequestParams.create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by CjGetpwdByImageCodeActivity. */
	public static RequestParams verifyCodeParams(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = RequestParams.create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params;
	}

	/** material/deleteApply: the apply, the user as JSON, and the apply's version. */
	public static RequestParams deleteApplyParams(String apply_id, String user_obj, String version) {
		RequestParams params = RequestParams.create(null);
		params.put("apply_id", apply_id);
		params.put("user_obj", user_obj);
		params.put("version", version);
		return params;
	}
}
