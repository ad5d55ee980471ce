package com.cn.tc.client.eetopin.request;

import android.graphics.Bitmap;

import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.net.FormParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parameters of one request of the older screens, with the common parameters (version,
 * user_account, md5 of the stored password) that CommonParams adds, and the URL when the builder
 * is given one. One static builder per endpoint follows.
 */
public class RequestParams extends FormParams {

	public RequestParams() {
	}

	public RequestParams(String url) {
		super(url);
	}

	/** A new parameter set for url (may be null) holding the common parameters. */
	public static RequestParams create(String url) {
		RequestParams params = new RequestParams(url);
		CommonParams.addCommonParams(params);
		return params;
	}

	/** The keys of the user/edit request, as JsonParam.getPersonInfoParamsString sends them. */
	private static RequestParams userEditParams(UserInfo userInfo) {
		RequestParams params = create(null);
		params.put("user_id", userInfo.getUser_id());
		params.put("emp_id", userInfo.getEmp_id());
		params.put("ent_id", userInfo.getEnt_id());
		params.put("user_name", userInfo.getUsername());
		params.put("spell", userInfo.getSpell());
		params.put("dept_id", userInfo.getDept_id());
		putIfNotEmpty(params, "area_code", userInfo.getArea_code());
		putIfNotEmpty(params, "sex", userInfo.getSex());
		putIfNotEmpty(params, "birthday", userInfo.getBirthday());
		putIfNotEmpty(params, "qq", userInfo.getQq());
		putIfNotEmpty(params, "tel", userInfo.getTel());
		putIfNotEmpty(params, "mobile_phone", userInfo.getMobile_phone());
		putIfNotEmpty(params, "emp_email", userInfo.getMail());
		putIfNotEmpty(params, "introduce", userInfo.getIntroduce());
		putIfNotEmpty(params, "identity", userInfo.getIdentity());
		return params;
	}

	private static void putIfNotEmpty(RequestParams params, String key, String value) {
		if (value != null && value.length() > 0) {
			params.put(key, value);
		}
	}

	/** Parameters of the request sent by CardListHomeActivity. */
	public static RequestParams A2(String user_id, String imei) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("imei", imei);
		return params;
	}

	/** Parameters of the request sent by CardListHomeActivity. */
	public static RequestParams J2(String user_id, String id_number, String bind_number, String id_card, String id_name, String front_img_url, String back_img_url, String valid_date_start, String valid_date_end) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id_number", id_number);
		params.put("bind_number", bind_number);
		params.put("id_card", id_card);
		params.put("id_name", id_name);
		params.put("front_img_url", front_img_url);
		params.put("back_img_url", back_img_url);
		params.put("valid_date_start", valid_date_start);
		params.put("valid_date_end", valid_date_end);
		return params;
	}

	/** Parameters of the request sent by CashDetailActivity. */
	public static RequestParams K0(String user_id, String id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id", id);
		return params;
	}

	/** Parameters of the request sent by EquipmentActivity. */
	public static RequestParams accountClassParams(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		return params;
	}

	/** Parameters of the request sent by HealthCareActivity. */
	public static RequestParams accountInfo(String doctor_accountid) {
		RequestParams params = create(null);
		params.put("doctor_accountid", doctor_accountid);
		return params;
	}

	/** Parameters of the request sent by ActivateInviteCodeActivity. */
	public static RequestParams activateInviteCodeParams(String user_id, String my_invite_code) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("my_invite_code", my_invite_code);
		return params;
	}

	/** Parameters of the request sent by CJAppointmentActivity. */
	public static String addAppointmentParams(String patient_phone, String patient_name, String date, String hospital_id, String hospital_name, String subhospital_id, String sub_hospital, String department, String disease_type, String description, String verify_key, String verify_code, String patient_id) {
		RequestParams params = create(null);
		params.put("patient_phone", patient_phone);
		params.put("patient_name", patient_name);
		params.put("date", date);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("subhospital_id", subhospital_id);
		params.put("sub_hospital", sub_hospital);
		params.put("department", department);
		params.put("disease_type", disease_type);
		params.put("description", description);
		params.put("verify_key", verify_key);
		params.put("verify_code", verify_code);
		params.put("patient_id", patient_id);
		return params.toUrl();
	}

	/** Adds the common parameters to params. */
	public static void addCommonParams(Map<String, String> params) {
		CommonParams.addCommonParams(params);
	}

	/** Parameters of the request sent by SerachFriendResultActivity. */
	public static RequestParams addFriendParams(String my_user_id, String user_id) {
		RequestParams params = create(null);
		params.put("my_user_id", my_user_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by ChooseHospitalActivity, PatientBranchActivity. */
	public static RequestParams addPatientParams(String patient_name, String patient_phone, String patient_card, String area_detail, String province_name, String province_code, String city_code, String city_name, String district_name, String district_code, String user_id, String sub_hospital_id) {
		RequestParams params = create(null);
		params.put("patient_name", patient_name);
		params.put("patient_phone", patient_phone);
		params.put("patient_card", patient_card);
		params.put("area_detail", area_detail);
		params.put("province_name", province_name);
		params.put("province_code", province_code);
		params.put("city_code", city_code);
		params.put("city_name", city_name);
		params.put("district_name", district_name);
		params.put("district_code", district_code);
		params.put("user_id", user_id);
		params.put("sub_hospital_id", sub_hospital_id);
		return params;
	}

	/** Parameters of the request sent by CunjiRechargeActivity. */
	public static RequestParams addRechargeOrderParams(String crm_card_no, String ent_id, int recharge_type, String savaid_card_no, String p4, String p5, String invoice_flag, int invoice_type, String invoice_to, String dutynumber, String address, String p11) {
		RequestParams params = create(null);
		params.put("crm_card_no", crm_card_no);
		params.put("ent_id", ent_id);
		params.put("recharge_type", recharge_type);
		params.put("savaid_card_no", savaid_card_no);
		params.put("p4", p4);
		params.put("p5", p5);
		params.put("invoice_flag", invoice_flag);
		params.put("invoice_type", invoice_type);
		params.put("invoice_to", invoice_to);
		params.put("dutynumber", dutynumber);
		params.put("address", address);
		params.put("p11", p11);
		return params;
	}

	/** Parameters of the request sent by MyAppointlistActivity. */
	public static String appointmentListParams(int page, int page_size, String patient_id, String p3, String p4, String parent_hospital_id, String branch_id) {
		RequestParams params = create(null);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("patient_id", patient_id);
		params.put("p3", p3);
		params.put("p4", p4);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("branch_id", branch_id);
		return params.toUrl();
	}

	/** Parameters of the request sent by NewFriendsListActivity. */
	public static RequestParams attendEntParams(String default_user_id, String ent_id) {
		RequestParams params = create(null);
		params.put("default_user_id", default_user_id);
		params.put("ent_id", ent_id);
		return params;
	}

	/** Parameters of the request sent by WebViewActivity. */
	public static RequestParams attentionDetail(String url, String user_id, String ent_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		return params;
	}

	/** Parameters of the request sent by WebViewActivity. */
	public static RequestParams attentionParams(String user_id, String merchant_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("merchant_id", merchant_id);
		return params;
	}

	/** Parameters of the request sent by OrthodonticsFragment. */
	public static RequestParams bewtPhotoParams(String patient_id, String p1) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by CardBillDetailActivity. */
	public static RequestParams billDetailParams(String medical_id) {
		RequestParams params = create(null);
		params.put("medical_id", medical_id);
		return params;
	}

	/** Parameters of the request sent by EggplantBillListActivity. */
	public static RequestParams billListParams(String global_user_id, String page, String pageSize) {
		RequestParams params = create(null);
		params.put("global_user_id", global_user_id);
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	/** Parameters of the request sent by CardBillListActivity. */
	public static RequestParams billListParams(String member_id, String p1, String p2, String p3, String cardholder, String subhospital_id) {
		RequestParams params = create(null);
		params.put("member_id", member_id);
		params.put("p1", p1);
		params.put("p2", p2);
		params.put("p3", p3);
		params.put("cardholder", cardholder);
		params.put("subhospital_id", subhospital_id);
		return params;
	}

	/** Parameters of the request sent by BindingArchiveActivity. */
	public static RequestParams bindingPatientParams(String selected_patient_id, String verify_code) {
		RequestParams params = create(null);
		params.put("selected_patient_id", selected_patient_id);
		params.put("verify_code", verify_code);
		return params;
	}

	/** Parameters of the request sent by ImplantListActivity. */
	public static RequestParams branchList(String brtype) {
		RequestParams params = create(null);
		params.put("brtype", brtype);
		return params;
	}

	/** Parameters of the request sent by ActivateCunjiCardActivity, CjOrderPayActivity, HospitalRecordsStartActivity, MyAppointlistActivity, OralMedicineActivity. */
	public static RequestParams branchListParams(String brtype) {
		RequestParams params = create(null);
		params.put("brtype", brtype);
		return params;
	}

	/** Parameters of the request sent by DynamicListActivity. */
	public static RequestParams brandListRequest(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by MaterialDetailActivity. */
	public static RequestParams build(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, String p10, String apply_obj_list_json) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("p10", p10);
		params.put("apply_obj_list_json", apply_obj_list_json);
		return params;
	}

	/** Parameters of the request sent by AddPatientActivity. */
	public static RequestParams buildAddPatient(String patient_name, String patient_phone, String patient_card, String area_detail, String province_name, String province_code, String city_code, String city_name, String district_name, String district_code, String user_id, String p11) {
		RequestParams params = create(null);
		params.put("patient_name", patient_name);
		params.put("patient_phone", patient_phone);
		params.put("patient_card", patient_card);
		params.put("area_detail", area_detail);
		params.put("province_name", province_name);
		params.put("province_code", province_code);
		params.put("city_code", city_code);
		params.put("city_name", city_name);
		params.put("district_name", district_name);
		params.put("district_code", district_code);
		params.put("user_id", user_id);
		params.put("p11", p11);
		return params;
	}

	/** Parameters of the request sent by NewTopicDetailActivity. */
	public static RequestParams buildAddRedPacketParams(String ent_id, String uid, int ascription, String mobile_user_id, String global_user_id, String mobile, String amount, String car_no) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("uid", uid);
		params.put("ascription", ascription);
		params.put("mobile_user_id", mobile_user_id);
		params.put("global_user_id", global_user_id);
		params.put("mobile", mobile);
		params.put("amount", amount);
		params.put("car_no", car_no);
		return params;
	}

	/** Parameters of the request sent by SubContactsFragment. */
	public static String buildAddressListUrl(String url, String ent_id, String user_id, String page, String pagesize) {
		RequestParams params = create(url);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params.toUrl();
	}

	/** Parameters of the request sent by DataToChainBaseActivity. */
	public static RequestParams buildAuthorizeParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MainActivity. */
	public static RequestParams buildBrinjaulCardParams(String user_id, String auth) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("auth", auth);
		return params;
	}

	/** Parameters of the request sent by EggplantCardActivity. */
	public static RequestParams buildCardInfoParams(String url, String global_user_id, String device_uuid) {
		RequestParams params = create(url);
		params.put("global_user_id", global_user_id);
		params.put("device_uuid", device_uuid);
		return params;
	}

	/** Parameters of the request sent by PaymentResultActivity. */
	public static RequestParams buildChargeOrderInfoParams(String user_id, String order_no) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("order_no", order_no);
		return params;
	}

	/** Parameters of the request sent by EggplantChangePwdActivity. */
	public static RequestParams buildCheckPwdParams(String card_user_id, String session_key_encyt, String time, String card_no) {
		RequestParams params = create(null);
		params.put("card_user_id", card_user_id);
		params.put("session_key_encyt", session_key_encyt);
		params.put("time", time);
		params.put("card_no", card_no);
		return params;
	}

	/** Parameters of the request sent by CunjiSetPayPwActivity. */
	public static RequestParams buildClaimCardParams(String user_name, String user_id, String id_card, String bind_number, String p4, String claim_code, String pay_pwd, String time, String invite_code) {
		RequestParams params = create(null);
		params.put("user_name", user_name);
		params.put("user_id", user_id);
		params.put("id_card", id_card);
		params.put("bind_number", bind_number);
		params.put("p4", p4);
		params.put("claim_code", claim_code);
		params.put("pay_pwd", pay_pwd);
		params.put("time", time);
		params.put("invite_code", invite_code);
		return params;
	}

	/** Parameters of the request sent by NewTopicDetailActivity. */
	public static RequestParams buildDeleteCommentParams(String ent_id, String user_id, String c_id) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("c_id", c_id);
		return params;
	}

	/** Parameters of the request sent by DhcReportDetailActivity. */
	public static RequestParams buildDetailParams(String sdc_key) {
		RequestParams params = create(null);
		params.put("sdc_key", sdc_key);
		return params;
	}

	/** Parameters of the request sent by GoodDetailActivity. */
	public static RequestParams buildDetailParams(String user_id, String product_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("product_id", product_id);
		return params;
	}

	/** Parameters of the request sent by ModifyNickNameActivity, MyAlipayActivity. */
	public static RequestParams buildEditPersonalParams(String user_id, String input_nickname, String p2, String p3, String p4, String p5, String alipay_account, String p7, String p8) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("input_nickname", input_nickname);
		params.put("p2", p2);
		params.put("p3", p3);
		params.put("p4", p4);
		params.put("p5", p5);
		params.put("alipay_account", alipay_account);
		params.put("p7", p7);
		params.put("p8", p8);
		return params;
	}

	/** Parameters of the request sent by CompanySettingActivity. */
	public static RequestParams buildEditUserInfoParams(UserInfo info, Bitmap avatar) {
		RequestParams params = userEditParams(info);
		params.put("avatar", (Object) avatar);
		return params;
	}

	/** Parameters of the request sent by AddAddressActivity. */
	public static RequestParams buildGetRequest(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by ChainPwdActivity. */
	public static RequestParams buildGetUrl(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by ScanAllActivity, ScanGiftCardActivity. */
	public static RequestParams buildGiftCardBindingParams(String user_id, String card_no) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("card_no", card_no);
		return params;
	}

	/** Parameters of the request sent by UserLogoutActivity. */
	public static JSONObject buildImageVerifyParams(String url, String width, String height, String length) {
		RequestParams params = create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params.toJson();
	}

	/** Parameters of the request sent by CJForgetPwdActivity. */
	public static RequestParams buildImgVerifyRequest(String url, String width, String height, String length) {
		RequestParams params = create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params;
	}

	/** Parameters of the request sent by RegisterStepOneActivity. */
	public static String buildImgVerifyUrl(String url, String width, String height, String length) {
		RequestParams params = create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params.toUrl();
	}

	/** Parameters of the request sent by UserLogoutActivity. */
	public static JSONObject buildLogoutParams(String user_id, String phone, String code) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("phone", phone);
		params.put("code", code);
		return params.toJson();
	}

	/** Parameters of the request sent by ReducePriceCouponFragment. */
	public static RequestParams buildManagePatientParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MaterialDetailActivity. */
	public static RequestParams buildMaterialsByName(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, String material_name) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("material_name", material_name);
		return params;
	}

	/** Parameters of the request sent by DataToChainBaseActivity. */
	public static RequestParams buildMedicalListParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by GoodDetailActivity. */
	public static RequestParams buildOrderParams(String user_id, String product_id, String expert_id, String live_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("product_id", product_id);
		params.put("expert_id", expert_id);
		params.put("live_id", live_id);
		return params;
	}

	/** Parameters of the request sent by VideoFragment. */
	public static RequestParams buildPageParams(String p0, String p1) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by MallActivity, RichbuyActivity. */
	public static RequestParams buildPageParams(String url, int page_index, int page_size) {
		RequestParams params = create(url);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by MallFragment. */
	public static String buildPagedUrl(String url, int page_num, int page_size) {
		RequestParams params = create(url);
		params.put("page_num", page_num);
		params.put("page_size", page_size);
		return params.toUrl();
	}

	/** Parameters of the request sent by LiveFragment. */
	public static RequestParams buildParams(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by PendingApprovalFragment. */
	public static RequestParams buildParams(String p0, String json_object, int page_no, int page_size) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("json_object", json_object);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by AppointReservationDetailActivity, ReducePriceCouponFragment. */
	public static RequestParams buildPatientCouponsParams(String patient_card) {
		RequestParams params = create(null);
		params.put("patient_card", patient_card);
		return params;
	}

	/** Parameters of the request sent by CunjiFragment. */
	public static RequestParams buildPatientParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by ReleaseDynamicActivity. */
	public static RequestParams buildReleaseParams(String user_id, String content, ArrayList<String> uploaded_urls) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("content", content);
		params.putList("upfile", uploaded_urls);
		return params;
	}

	/** Parameters of the request sent by AddCardActivity. */
	public static RequestParams buildRequest(String url, String bind_number, String p2) {
		RequestParams params = create(url);
		params.put("bind_number", bind_number);
		params.put("p2", p2);
		return params;
	}

	/** Parameters of the request sent by WithdrawCashListActivity. */
	public static RequestParams buildRevokeApply(String user_id, String wi_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("wi_id", wi_id);
		return params;
	}

	/** Parameters of the request sent by GoodDetailActivity. */
	public static RequestParams buildRichPlayerParams(String url, String user_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by PaySettingActivity. */
	public static RequestParams buildSetFreePayParams(String user_id, int flag, String card_no, String time, String device_no, String pay_pwd) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("flag", flag);
		params.put("card_no", card_no);
		params.put("time", time);
		params.put("device_no", device_no);
		params.put("pay_pwd", pay_pwd);
		return params;
	}

	/** Parameters of the request sent by RichbuyYuyueActivity. */
	public static RequestParams buildShopAppointmentParams(String subhospital_id, String doctor_name, String real_date, String user_name, String bind_number, String order_id, String img_code_key, String img_code, String type) {
		RequestParams params = create(null);
		params.put("subhospital_id", subhospital_id);
		params.put("doctor_name", doctor_name);
		params.put("real_date", real_date);
		params.put("user_name", user_name);
		params.put("bind_number", bind_number);
		params.put("order_id", order_id);
		params.put("img_code_key", img_code_key);
		params.put("img_code", img_code);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by TccardInfoActivity. */
	public static RequestParams buildSubmitParams(String user_id, String idcard_name, String bind_number, String idcard_num, String idcard_address, String often_place, String industry, String idcard_frontUrl, String idcard_backUrl, String idcard_startDate, String idcard_endDate) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("idcard_name", idcard_name);
		params.put("bind_number", bind_number);
		params.put("idcard_num", idcard_num);
		params.put("idcard_address", idcard_address);
		params.put("often_place", often_place);
		params.put("industry", industry);
		params.put("idcard_frontUrl", idcard_frontUrl);
		params.put("idcard_backUrl", idcard_backUrl);
		params.put("idcard_startDate", idcard_startDate);
		params.put("idcard_endDate", idcard_endDate);
		return params;
	}

	/** Parameters of the request sent by TeamIntroductionActivity. */
	public static RequestParams buildTeamParams(String p0, String page_no, String page_size) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by EggplantChangePwdActivity. */
	public static RequestParams buildTimeParams(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by CJChangePwdActivity, CunjiSetPayPwActivity. */
	public static RequestParams buildTimeRequest(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by NewTopicDetailActivity. */
	public static RequestParams buildTopicFavParams(String user_id, String topic_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		return params;
	}

	/** Parameters of the request sent by NewTopicDetailActivity. */
	public static RequestParams buildTopicPraiseParams(String user_id, String topic_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		return params;
	}

	/** Parameters of the request sent by ModifyMobileActivity. */
	public static RequestParams buildUpdateBindMobileParams(String global_user_id, String user_id, String phone, String code) {
		RequestParams params = create(null);
		params.put("global_user_id", global_user_id);
		params.put("user_id", user_id);
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}

	/** Parameters of the request sent by TccardInfoActivity. */
	public static RequestParams buildUpdateParams(String user_id, String encode_id_card, String address, String industry_no) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("encode_id_card", encode_id_card);
		params.put("address", address);
		params.put("industry_no", industry_no);
		return params;
	}

	/** Parameters of the request sent by ModifyPasswordActivity. */
	public static RequestParams buildUpdatePasswordParams(String user_id, String old_password, String new_password, String confirm_password) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("old_password", old_password);
		params.put("new_password", new_password);
		params.put("confirm_password", confirm_password);
		return params;
	}

	/** Parameters of the request sent by EggplantChangePwdActivity. */
	public static RequestParams buildUpdatePwdParams(String old_ency_pwd, String new_ency_pwd, String card_user_id, String bind_number, String time) {
		RequestParams params = create(null);
		params.put("old_ency_pwd", old_ency_pwd);
		params.put("new_ency_pwd", new_ency_pwd);
		params.put("card_user_id", card_user_id);
		params.put("bind_number", bind_number);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by ReleaseDynamicActivity. */
	public static RequestParams buildUploadParams(String user_id, String ent_id, ImageItem image_item, String dir_name) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		putIfNotEmpty(params, "dir_name", dir_name);
		return params;
	}

	/** Parameters of the request sent by SyMakeAppointFragment. */
	public static String buildUrl(String url) {
		RequestParams params = create(url);
		return params.toUrl();
	}

	/** Parameters of the request sent by InitialRegisterActivity. */
	public static RequestParams buildUrl(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by AppointReservationDetailActivity. */
	public static RequestParams buildUrlParams(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by PersonDetailActivity. */
	public static RequestParams buildUserDetailParams(String url, String mobile, String user_id, String global_user_id, String to_mobile_uid, String mobile_uid) {
		RequestParams params = create(url);
		putIfNotEmpty(params, "mobile", mobile);
		putIfNotEmpty(params, "user_id", user_id);
		putIfNotEmpty(params, "global_user_id", global_user_id);
		putIfNotEmpty(params, "to_mobile_uid", to_mobile_uid);
		putIfNotEmpty(params, "mobile_uid", mobile_uid);
		return params;
	}

	/** Parameters of the request sent by CompanySettingFragment. */
	public static RequestParams buildUserEditParams(UserInfo info, Bitmap avatar) {
		RequestParams params = userEditParams(info);
		params.put("avatar", (Object) avatar);
		return params;
	}

	/** Parameters of the request sent by UserLogoutActivity. */
	public static JSONObject buildVerifyCodeParams(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params.toJson();
	}

	/** Parameters of the request sent by CJForgetPwdActivity. */
	public static RequestParams buildVerifyCodeRequest(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params;
	}

	/** Parameters of the request sent by RegisterStepOneActivity. */
	public static String buildVerifyCodeUrl(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params.toUrl();
	}

	/** Parameters of the request sent by MainActivity, SystemSettingActivity. */
	public static RequestParams buildVersionCheckParams(String url, String os, String curr_version) {
		RequestParams params = create(url);
		params.put("os", os);
		params.put("curr_version", curr_version);
		return params;
	}

	/** Parameters of the request sent by VideoTabFragment. */
	public static RequestParams buildVideoListParams(String category, String p1, String p2, String p3, String p4) {
		RequestParams params = create(null);
		params.put("category", category);
		params.put("p1", p1);
		params.put("p2", p2);
		params.put("p3", p3);
		params.put("p4", p4);
		return params;
	}

	/** Parameters of the request sent by HomeFragment, OrtholinkFragment. */
	public static RequestParams cardInfoParams(String user_id, String uuid) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("uuid", uuid);
		return params;
	}

	/** Parameters of the request sent by ExpireCashDetailActivity. */
	public static RequestParams cashCouponInfo(String user_id, String id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id", id);
		return params;
	}

	/** Parameters of the request sent by ExpireCashCouponActivity. */
	public static RequestParams cashCoupons(String url, String user_id, int current_page, int page_size, String status) {
		RequestParams params = create(url);
		params.put("global_user_id", user_id);
		params.put("page", current_page);
		params.put("page_size", page_size);
		params.put("status", status);
		return params;
	}

	/** Parameters of the request sent by ChainFragment. */
	public static RequestParams chainBaseParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by RegisterResultActivity. */
	public static RequestParams chargeOrderInfo(String branch_id, String unique) {
		RequestParams params = create(null);
		params.put("branch_id", branch_id);
		params.put("unique", unique);
		return params;
	}

	/** Parameters of the request sent by SpecialistRegisterActivity. */
	public static RequestParams chargeParams(String hospital_id, String sub_hospital_id, String patient_id, String register_charge_item_id, String user_id, String p5, String charge_item_name, String office_id, String is_morning, String office_name, String price, String unit_price, String treatment_fee_charge_item_id, String pay_type, String encrypted_time, String plain_time, String p16, String doctor_id, String doctor_name, String coupon_id, String branch_id, String ref_id, String unique) {
		RequestParams params = create(null);
		params.put("hospital_id", hospital_id);
		params.put("sub_hospital_id", sub_hospital_id);
		params.put("patient_id", patient_id);
		params.put("register_charge_item_id", register_charge_item_id);
		params.put("user_id", user_id);
		params.put("p5", p5);
		params.put("charge_item_name", charge_item_name);
		params.put("office_id", office_id);
		params.put("is_morning", is_morning);
		params.put("office_name", office_name);
		params.put("price", price);
		params.put("unit_price", unit_price);
		params.put("treatment_fee_charge_item_id", treatment_fee_charge_item_id);
		params.put("pay_type", pay_type);
		params.put("encrypted_time", encrypted_time);
		params.put("plain_time", plain_time);
		params.put("p16", p16);
		params.put("doctor_id", doctor_id);
		params.put("doctor_name", doctor_name);
		params.put("coupon_id", coupon_id);
		params.put("branch_id", branch_id);
		params.put("ref_id", ref_id);
		params.put("unique", unique);
		return params;
	}

	/** Parameters of the request sent by MineFragment. */
	public static RequestParams checkBindParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MobileIdentifyCodeActivity. */
	public static RequestParams checkCodeParams(String mobile, String code) {
		RequestParams params = create(null);
		params.put("mobile", mobile);
		params.put("code", code);
		return params;
	}

	/** Parameters of the request sent by OfficeDetailActivity. */
	public static RequestParams checkDoctorRegisterLimit(String hospital_id, String sub_hospital_id, String office_id, String doctor_id, String period) {
		RequestParams params = create(null);
		params.put("hospital_id", hospital_id);
		params.put("sub_hospital_id", sub_hospital_id);
		params.put("office_id", office_id);
		params.put("doctor_id", doctor_id);
		params.put("period", period);
		return params;
	}

	/** Parameters of the request sent by SpecialistChooseActivity. */
	public static RequestParams checkDoctorRegisterLimitParams(String hospital_id, String sub_hospital_id, String office_id, String doctor_id, String time_quantum) {
		RequestParams params = create(null);
		params.put("hospital_id", hospital_id);
		params.put("sub_hospital_id", sub_hospital_id);
		params.put("office_id", office_id);
		params.put("doctor_id", doctor_id);
		params.put("time_quantum", time_quantum);
		return params;
	}

	/** Parameters of the request sent by CJForgetPwdActivity. */
	public static RequestParams checkIdCardParams(String user_id, String card_no, String id_card, String sms_code, String p4, String bind_number) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("card_no", card_no);
		params.put("id_card", id_card);
		params.put("sms_code", sms_code);
		params.put("p4", p4);
		params.put("bind_number", bind_number);
		return params;
	}

	/** Parameters of the request sent by CheckDetailActivity. */
	public static RequestParams checkListDetailParams(String checklist_id, String subhospital_id) {
		RequestParams params = create(null);
		params.put("checklist_id", checklist_id);
		params.put("subhospital_id", subhospital_id);
		return params;
	}

	/** Parameters of the request sent by CJChangePwdActivity. */
	public static RequestParams checkPwdParams(String user_id, String old_pwd2, String time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("old_pwd2", old_pwd2);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by CjOrderDetailActivity, EggplantSetPassWordActivity. */
	public static RequestParams checkPwdParams(String global_user_id, String card_no, String pwd, String time) {
		RequestParams params = create(null);
		params.put("global_user_id", global_user_id);
		params.put("card_no", card_no);
		params.put("pwd", pwd);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by SpecialistRegisterActivity. */
	public static RequestParams checkRegisterParams(String hospital_id, String sub_hospital_id, String patient_id, String charge_id, String treatment_id, String unit_price, String price, String office_id, String coupon_id, String p9, String pay_type, String encrypted_time, String plain_time, String is_morning, String branch_id) {
		RequestParams params = create(null);
		params.put("hospital_id", hospital_id);
		params.put("sub_hospital_id", sub_hospital_id);
		params.put("patient_id", patient_id);
		params.put("charge_id", charge_id);
		params.put("treatment_id", treatment_id);
		params.put("unit_price", unit_price);
		params.put("price", price);
		params.put("office_id", office_id);
		params.put("coupon_id", coupon_id);
		params.put("p9", p9);
		params.put("pay_type", pay_type);
		params.put("encrypted_time", encrypted_time);
		params.put("plain_time", plain_time);
		params.put("is_morning", is_morning);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by ActivateCunjiCardActivity. */
	public static RequestParams cjCardActivationParams(String user_id, String user_name, String bind_number, String id_number, String pay_password, String open_card_sub_hospital_id, String server_time, String invite_code) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("user_name", user_name);
		params.put("bind_number", bind_number);
		params.put("id_number", id_number);
		params.put("pay_password", pay_password);
		params.put("open_card_sub_hospital_id", open_card_sub_hospital_id);
		params.put("server_time", server_time);
		params.put("invite_code", invite_code);
		return params;
	}

	/** Parameters of the request sent by CjOrderDetailActivity. */
	public static RequestParams cjOnlinePayParams(String user_id, String card_no, String order_no, String encrypted, String patient_id, String time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("card_no", card_no);
		params.put("order_no", order_no);
		params.put("encrypted", encrypted);
		params.put("patient_id", patient_id);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by CjOrderDetailActivity. */
	public static RequestParams cjOrderInfoParams(String url, String hospital_id, String phone, String patient_name, String user_id, String savaid_card_no, String patient_id, String local_patient_id) {
		RequestParams params = create(url);
		params.put("hospital_id", hospital_id);
		params.put("phone", phone);
		params.put("patient_name", patient_name);
		params.put("user_id", user_id);
		params.put("savaid_card_no", savaid_card_no);
		params.put("patient_id", patient_id);
		params.put("local_patient_id", local_patient_id);
		return params;
	}

	/** Parameters of the request sent by InputNameActivity. */
	public static RequestParams cjOrderListParams(String url, String hospital_id, String bind_number, String name, String p4, String p5) {
		RequestParams params = create(url);
		params.put("hospital_id", hospital_id);
		params.put("bind_number", bind_number);
		params.put("name", name);
		params.put("p4", p4);
		params.put("p5", p5);
		return params;
	}

	/** Parameters of the request sent by CjOrderPayActivity. */
	public static String cjOrderListUrl(String url, String p1, String patient_phone, String patient_name, String patient_id, String branch_id) {
		RequestParams params = create(url);
		params.put("p1", p1);
		params.put("patient_phone", patient_phone);
		params.put("patient_name", patient_name);
		params.put("patient_id", patient_id);
		params.put("branch_id", branch_id);
		return params.toUrl();
	}

	/** Parameters of the request sent by MineFragment. */
	public static RequestParams clickUvParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by VideoDetailActivity. */
	public static RequestParams commentLikeParams(String user_id, String id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id", id);
		return params;
	}

	/** Parameters of the request sent by VideoDetailActivity. */
	public static RequestParams commentListParams(String user_id, String id, String sort_type, String p3, String p4) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id", id);
		params.put("sort_type", sort_type);
		params.put("p3", p3);
		params.put("p4", p4);
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams commentTrendParams(String w_id, String parent_id, String root_id, String ent_id, String user_id, String content, String reply_user_id, String toid, String is_send, ArrayList<String> uploaded_paths) {
		RequestParams params = create(null);
		params.put("w_id", w_id);
		params.put("parent_id", parent_id);
		params.put("root_id", root_id);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("content", content);
		params.put("reply_user_id", reply_user_id);
		params.put("toid", toid);
		params.put("is_send", is_send);
		params.putList("upfile", uploaded_paths);
		return params;
	}

	/** Parameters of the request sent by ChainUserRankingActivity. */
	public static RequestParams computePowerNumParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MoreSupplierActivity. */
	public static RequestParams contactCompanyByPage(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, int page_index, int page_size) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by EquipmentActivity. */
	public static RequestParams contactCompanyParams(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, int p10, int p11) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("p10", p10);
		params.put("p11", p11);
		return params;
	}

	/** Parameters of the request sent by PhoneContactActivity. */
	public static RequestParams contactsStatusParams(String mobile_uid, String phones, String timestamp) {
		RequestParams params = create(null);
		params.put("mobile_uid", mobile_uid);
		params.put("phones", phones);
		params.put("timestamp", timestamp);
		return params;
	}

	/** Parameters of the request sent by PaymentToBusinessActivity. */
	public static RequestParams createOrderNoParams(String ent_id, String amt, String user_id) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("amt", amt);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by SerachFriendResultActivity. */
	public static RequestParams delFriendParams(String url, String my_user_id, String user_id) {
		RequestParams params = create(url);
		params.put("my_user_id", my_user_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MessageDetailActivity. */
	public static RequestParams deleteCommentParams(String ent_id, String my_user_id, String uid, String wid) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("my_user_id", my_user_id);
		params.put("uid", uid);
		params.put("wid", wid);
		return params;
	}

	/** Parameters of the request sent by PatientDetailActivity. */
	public static RequestParams deletePatientParams(String patient_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		return params;
	}

	/** Parameters of the request sent by ConfirmEquipFormActivity. */
	public static RequestParams detailParams(String apply_id, String access_token) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("access_token", access_token);
		return params;
	}

	/** Parameters of the request sent by FamilyDoctorActivity. */
	public static RequestParams doctorDetailParams(String url, String user_id, String doc_user_id, String type) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by DynamicListActivity. */
	public static RequestParams dynamicListRequest(String url, int brand_id, String user_id, String user_id_3, String last_time, int brand_type, int refresh_type, int list_offset, int page, int page_size) {
		RequestParams params = create(url);
		params.put("brand_id", brand_id);
		params.put("user_id", user_id);
		params.put("user_id_3", user_id_3);
		params.put("last_time", last_time);
		params.put("brand_type", brand_type);
		params.put("refresh_type", refresh_type);
		params.put("list_offset", list_offset);
		params.put("page", page);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by AccountSettingActivity. */
	public static RequestParams editAvatarParams(String person_id) {
		RequestParams params = create(null);
		params.put("person_id", person_id);
		return params;
	}

	/** Parameters of the request sent by ModifyUserNameActivity. */
	public static RequestParams editPersonal(String user_id, String p1, String p2, String p3, String user_name, String p5, String p6, String p7, String p8) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("p1", p1);
		params.put("p2", p2);
		params.put("p3", p3);
		params.put("user_name", user_name);
		params.put("p5", p5);
		params.put("p6", p6);
		params.put("p7", p7);
		params.put("p8", p8);
		return params;
	}

	/** Parameters of the request sent by AccountSettingActivity. */
	public static RequestParams editPersonalParams(String person_id, String p1, String sex, String p3, String p4, String birthday, String p6, String p7, String p8) {
		RequestParams params = create(null);
		params.put("person_id", person_id);
		params.put("p1", p1);
		params.put("sex", sex);
		params.put("p3", p3);
		params.put("p4", p4);
		params.put("birthday", birthday);
		params.put("p6", p6);
		params.put("p7", p7);
		params.put("p8", p8);
		return params;
	}

	/** Parameters of the request sent by EquipmentActivity. */
	public static RequestParams equipmentListParams(String search_key, String start_price, String end_price, String material_att_id, String account_class_id, String company_ids, String obj, int page, int page_size) {
		RequestParams params = create(null);
		params.put("search_key", search_key);
		params.put("start_price", start_price);
		params.put("end_price", end_price);
		params.put("material_att_id", material_att_id);
		params.put("account_class_id", account_class_id);
		params.put("company_ids", company_ids);
		params.put("obj", obj);
		params.put("page", page);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by ExpertDetailActivity. */
	public static RequestParams expertDetail(String url, String experter_id) {
		RequestParams params = create(url);
		params.put("experter_id", experter_id);
		return params;
	}

	/** Parameters of the request sent by VideoReportActivity. */
	public static RequestParams feedbackParams(String user_id, String ent_id, String content, String user_account, String device_num) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("content", content);
		params.put("user_account", user_account);
		params.put("device_num", device_num);
		return params;
	}

	/** Parameters of the request sent by ChainUserFinancActivity. */
	public static RequestParams financLogParams(String user_id, String p1) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by ConsumptionDetailActivity. */
	public static RequestParams flowListParams(String user_id, String page, String pagesize) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Parameters of the request sent by CunjiYuyueActivity. */
	public static RequestParams forImgVerify(String url, String width, String height, String length) {
		RequestParams params = create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params;
	}

	/** Parameters of the request sent by CunjiYuyueActivity. */
	public static RequestParams forUrl(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by MaterialListActivity. */
	public static RequestParams getAccountClassParams(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		return params;
	}

	/** Parameters of the request sent by MaterialAppliedAgainActivity. */
	public static RequestParams getAddConsumeApplyParams(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, String p10, String json_array) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("p10", p10);
		params.put("json_array", json_array);
		return params;
	}

	/** Parameters of the request sent by PersonalHomepageActivity. */
	public static RequestParams getAddFriendParams(String current_user_id, String target_user_id) {
		RequestParams params = create(null);
		params.put("current_user_id", current_user_id);
		params.put("target_user_id", target_user_id);
		return params;
	}

	/** Parameters of the request sent by CompletedApprovalFragment, MaterialAlreadyApplyActivity. */
	public static RequestParams getApplyListParams(String p0, String param, int page_index, int page_size) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("param", param);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by MyYuyueActivity. */
	public static RequestParams getAppointmentListParams(String url, String user_id, int page_number, int page_size) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page_number", page_number);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by ChainPwdActivity. */
	public static RequestParams getAwardParams(String user_id, String auz_id, String authorize_agree, String passowrd, String ser_time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("auz_id", auz_id);
		params.put("authorize_agree", authorize_agree);
		params.put("passowrd", passowrd);
		params.put("ser_time", ser_time);
		return params;
	}

	/** Parameters of the request sent by SelectCardActivity. */
	public static RequestParams getBindCardParams(String user_id, String bind_number, String in_bind_cards, String not_bind_cards, String hospital_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("bind_number", bind_number);
		params.put("in_bind_cards", in_bind_cards);
		params.put("not_bind_cards", not_bind_cards);
		params.put("hospital_id", hospital_id);
		return params;
	}

	/** Parameters of the request sent by BindingTccardActivity. */
	public static RequestParams getBindingParams(String bind_number, String pw, String global_user_id, String timestr) {
		RequestParams params = create(null);
		params.put("bind_number", bind_number);
		params.put("pw", pw);
		params.put("global_user_id", global_user_id);
		params.put("timestr", timestr);
		return params;
	}

	/** Parameters of the request sent by CJRegistrationRecordActivity. */
	public static RequestParams getBranchList(String brtype) {
		RequestParams params = create(null);
		params.put("brtype", brtype);
		return params;
	}

	/** Parameters of the request sent by BranchChooseActivity, CheckHospitalOrderActivity, CheckListActivity, CunjiCardContentFragment, DhcReportActivity, Initia. */
	public static RequestParams getBranchListParams(String brtype) {
		RequestParams params = create(null);
		params.put("brtype", brtype);
		return params;
	}

	/** Parameters of the request sent by PurchaseIntegralActivity. */
	public static RequestParams getBuyIntegralParams(String url, String mobile, String str, String global_user_id, String time, int amount) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("str", str);
		params.put("global_user_id", global_user_id);
		params.put("time", time);
		params.put("amount", amount);
		return params;
	}

	/** Parameters of the request sent by MyShopOrderListActivity. */
	public static RequestParams getCancelShopOrderParams(String order_id, String user_id) {
		RequestParams params = create(null);
		params.put("order_id", order_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by SelectCardActivity. */
	public static RequestParams getCardListParams(String url, String bind_number, String name, String user_id, String type, String is_bind, String hospital_id) {
		RequestParams params = create(url);
		params.put("mobile", bind_number);
		params.put("name", name);
		params.put("global_user_id", user_id);
		params.put("type", type);
		params.put("is_bind", is_bind);
		params.put("hospital_id", hospital_id);
		return params;
	}

	/** Parameters of the request sent by CheckListActivity. */
	public static RequestParams getCheckListParams(String patient_id, String p1, String branch_id, String p3, String p4) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("p1", p1);
		params.put("branch_id", branch_id);
		params.put("p3", p3);
		params.put("p4", p4);
		return params;
	}

	/** Parameters of the request sent by CunjiClaimActivity. */
	public static RequestParams getClaimCardParams(String user_name, String user_id, String id_card, String bind_number, String p4, String claim_code, String pay_pwd, String time, String invite_code) {
		RequestParams params = create(null);
		params.put("user_name", user_name);
		params.put("user_id", user_id);
		params.put("id_card", id_card);
		params.put("bind_number", bind_number);
		params.put("p4", p4);
		params.put("claim_code", claim_code);
		params.put("pay_pwd", pay_pwd);
		params.put("time", time);
		params.put("invite_code", invite_code);
		return params;
	}

	/** Parameters of the request sent by MaterialListActivity. */
	public static RequestParams getContactCompanyParams(String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, int p10, int p11) {
		RequestParams params = create(null);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("p10", p10);
		params.put("p11", p11);
		return params;
	}

	/** Parameters of the request sent by ChainPwdActivity. */
	public static RequestParams getCreateOrderParams(String user_id, String goods_id, String password, String ser_time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("goods_id", goods_id);
		params.put("password", password);
		params.put("ser_time", ser_time);
		return params;
	}

	/** Parameters of the request sent by ChatDetailActivity. */
	public static RequestParams getCustomerServiceParams(String url, String my_user_id, String ent_id) {
		RequestParams params = create(url);
		params.put("my_user_id", my_user_id);
		params.put("ent_id", ent_id);
		return params;
	}

	/** Parameters of the request sent by MaterialAppliedActivity. */
	public static String getDeleteDetailParams(String apply_id, String user_obj, String arr_id) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("user_obj", user_obj);
		params.put("arr_id", arr_id);
		return params.toUrl();
	}

	/** Parameters of the request sent by SubMsgActivity. */
	public static RequestParams getDeleteMessageParams(String ent_id, String user_id, String msg_id) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("msg_id", msg_id);
		return params;
	}

	/** Parameters of the request sent by DhcReportActivity. */
	public static RequestParams getDhcRecReportsParams(String patient_id, String p1, String branch_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("p1", p1);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by ChatDetailActivity. */
	public static RequestParams getDoctorDetailParams(String url, String user_id, String doc_user_id, String type) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by DoctorDetailActivity. */
	public static RequestParams getDoctorListParams(String ent_id, String team_id, String page, String page_size) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("team_id", team_id);
		params.put("page", page);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by PersonalHomepageActivity. */
	public static RequestParams getDynamicListParams(String url, int brand_id, String user_id, String login_user_id, String timestamp, int type, int refresh_type, int dynamics_type, int page, int pagesize) {
		RequestParams params = create(url);
		params.put("brand_id", brand_id);
		params.put("user_id", user_id);
		params.put("login_user_id", login_user_id);
		params.put("timestamp", timestamp);
		params.put("type", type);
		params.put("refresh_type", refresh_type);
		params.put("dynamics_type", dynamics_type);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Parameters of the request sent by CheckHospitalOrderActivity. */
	public static RequestParams getEntrustParams(String patient_id, String branch_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by SearchDoctorActivity. */
	public static RequestParams getExpertListParams(int page_index, int page_size) {
		RequestParams params = create(null);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by FeedBackActivity. */
	public static RequestParams getFeedbackParams(String user_id, String ent_id, String content, String user_account, String device_num) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("content", content);
		params.put("user_account", user_account);
		params.put("device_num", device_num);
		return params;
	}

	/** Parameters of the request sent by CunjiCardBillListActivity. */
	public static RequestParams getFlowDetailsParams(String global_user_id, String page, String pageSize) {
		RequestParams params = create(null);
		params.put("global_user_id", global_user_id);
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	/** Parameters of the request sent by PersonalContactsActivity. */
	public static RequestParams getFriendListParams(String url, String mobile_uid, int page, int pagesize, String timestamp) {
		RequestParams params = create(url);
		params.put("mobile_uid", mobile_uid);
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("timestamp", timestamp);
		return params;
	}

	/** Parameters of the request sent by ChainGoodsListActivity. */
	public static RequestParams getGoodsListParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by ChainResetPwdActivity, CunjiClaimActivity. */
	public static RequestParams getImgVerifyParams(String url, String width, String height, String length) {
		RequestParams params = create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params;
	}

	/** Parameters of the request sent by ChainPwdActivity. */
	public static RequestParams getImportParams(String user_id, String password, String ser_time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("password", password);
		params.put("ser_time", ser_time);
		return params;
	}

	/** Parameters of the request sent by IntegralExchangeActivity. */
	public static String getIntegralExchangeParams(String user_id, String bind_number, String array) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("bind_number", bind_number);
		params.put("array", array);
		return params.toUrl();
	}

	/** Parameters of the request sent by InviteCodeActivity. */
	public static String getInviteInfoUrl(String url, String user_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		return params.toUrl();
	}

	/** Parameters of the request sent by CunjiRechargeActivity. */
	public static RequestParams getLastInvoiceParams(String savaid_card_no) {
		RequestParams params = create(null);
		params.put("savaid_card_no", savaid_card_no);
		return params;
	}

	/** Parameters of the request sent by LiveDetailActivity. */
	public static RequestParams getLiveStatisticsParams(String live_id, String key, String user_id, String p3) {
		RequestParams params = create(null);
		params.put("live_id", live_id);
		params.put("key", key);
		params.put("user_id", user_id);
		params.put("p3", p3);
		return params;
	}

	/** Parameters of the request sent by LoginActivity. */
	public static RequestParams getLoginParams(String user_account, String password, String user_token) {
		RequestParams params = create(null);
		params.put("user_account", user_account);
		params.put("password", password);
		params.put("user_token", user_token);
		return params;
	}

	/** Parameters of the request sent by LoginActivity. */
	public static RequestParams getLoginStaticsParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by AppointReservationActivity, CheckHospitalOrderActivity, CheckListActivity, CunjiCardContentFragment, InitialRegisterActi. */
	public static RequestParams getManagePatientParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MaterialListActivity. */
	public static RequestParams getMaterialAttParams(String p0, String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		return params;
	}

	/** Parameters of the request sent by MaterialAppliedAgainActivity. */
	public static RequestParams getMaterialDetailParams(String apply_id, String json, int page_index, int page_size) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("json", json);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by MaterialListActivity. */
	public static RequestParams getMaterialPageListParams(String search_key, String start_price, String end_price, String material_att_id, String account_class_id, String contact_company_ids, String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name, String p16, String p17) {
		RequestParams params = create(null);
		params.put("search_key", search_key);
		params.put("start_price", start_price);
		params.put("end_price", end_price);
		params.put("material_att_id", material_att_id);
		params.put("account_class_id", account_class_id);
		params.put("contact_company_ids", contact_company_ids);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		params.put("p16", p16);
		params.put("p17", p17);
		return params;
	}

	/** Parameters of the request sent by ChainRecordDetailActivity. */
	public static RequestParams getMedicalDetailParams(String url, String medical_id, String patient_his_id) {
		RequestParams params = create(url);
		params.put("medical_id", medical_id);
		params.put("patient_his_id", patient_his_id);
		return params;
	}

	/** Parameters of the request sent by ChainAuthorizeListActivity. */
	public static RequestParams getMedicalListParams(String authorize_id) {
		RequestParams params = create(null);
		params.put("authorize_id", authorize_id);
		return params;
	}

	/** Parameters of the request sent by ReportHospitcalListActivity. */
	public static RequestParams getMedicalsParams(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by SearchDoctorActivity. */
	public static RequestParams getMerchantListParams(String url, String merchant_name, String user_id, int merchant_type) {
		RequestParams params = create(url);
		params.put("merchant_name", merchant_name);
		params.put("user_id", user_id);
		params.put("merchant_type", merchant_type);
		return params;
	}

	/** Parameters of the request sent by OfficeDetailActivity. */
	public static RequestParams getOfficeInfo(String office_id, String hospital_id, String subhospital_id, String branch_id) {
		RequestParams params = create(null);
		params.put("office_id", office_id);
		params.put("hospital_id", hospital_id);
		params.put("subhospital_id", subhospital_id);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by InitialRegisterActivity. */
	public static RequestParams getOfficesAndItemsParams(String branch_id, String hospital_id, String subhospital_id, String office_id, String p4, String p5, String p6) {
		RequestParams params = create(null);
		params.put("branch_id", branch_id);
		params.put("hospital_id", hospital_id);
		params.put("subhospital_id", subhospital_id);
		params.put("office_id", office_id);
		params.put("p4", p4);
		params.put("p5", p5);
		params.put("p6", p6);
		return params;
	}

	/** Parameters of the request sent by RecommendOfficeActivity. */
	public static RequestParams getOfficesBySymptomParams(String symptom_id) {
		RequestParams params = create(null);
		params.put("symptom_id", symptom_id);
		return params;
	}

	/** Parameters of the request sent by OrderDetailActivity. */
	public static RequestParams getOnlinePayParams(String global_user_id, String amt, String card_no, String pay_password, String tel_no, String patientId, String parentHospitalId, String hospitalId, String time, String order_id) {
		RequestParams params = create(null);
		params.put("global_user_id", global_user_id);
		params.put("amt", amt);
		params.put("card_no", card_no);
		params.put("pay_password", pay_password);
		params.put("tel_no", tel_no);
		params.put("patientId", patientId);
		params.put("parentHospitalId", parentHospitalId);
		params.put("hospitalId", hospitalId);
		params.put("time", time);
		params.put("order_id", order_id);
		return params;
	}

	/** Parameters of the request sent by InviteValidateActivity. */
	public static RequestParams getOperFriendParams(String mobile_uid, String to_mobile_uid, String type, String apply_reason) {
		RequestParams params = create(null);
		params.put("mobile_uid", mobile_uid);
		params.put("to_mobile_uid", to_mobile_uid);
		params.put("type", type);
		params.put("apply_reason", apply_reason);
		return params;
	}

	/** Parameters of the request sent by MyShopOrderListActivity. */
	public static RequestParams getOrderInfoParams(String user_id, String order_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("order_id", order_id);
		return params;
	}

	/** Parameters of the request sent by MaterialAppliedActivity. */
	public static String getPaginationDetailParams(String apply_id, String user_obj, int page_num, int page_size) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("user_obj", user_obj);
		params.put("page_num", page_num);
		params.put("page_size", page_size);
		return params.toUrl();
	}

	/** Parameters of the request sent by ChainPwdActivity. */
	public static RequestParams getPasswordCheckParams(String user_id, String encrypted_password, String ser_time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("encrypted_password", encrypted_password);
		params.put("ser_time", ser_time);
		return params;
	}

	/** Parameters of the request sent by InitialRegisterActivity. */
	public static RequestParams getPatientCouponsParams(String patient_card) {
		RequestParams params = create(null);
		params.put("patient_card", patient_card);
		return params;
	}

	/** Parameters of the request sent by PeriodontalListActivity. */
	public static RequestParams getPeriodontalListParams(String patient_id, String branch_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by ArtisticFragment. */
	public static RequestParams getPhotoParams(String patient_id, String p1) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by RecommendRecordActivity. */
	public static RequestParams getRecommendListParams(String user_id, int page, int pagesize) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Parameters of the request sent by CunjiCardContentFragment. */
	public static RequestParams getRegisterInfoParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by ReportDetailActivity. */
	public static RequestParams getReportDetailParams(String url, String user_id, String examination_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("examination_id", examination_id);
		return params;
	}

	/** Parameters of the request sent by ReportListByBandActivity. */
	public static RequestParams getReportListParams(String url, String user_id, String brand_id, String ent_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("brand_id", brand_id);
		params.put("ent_id", ent_id);
		return params;
	}

	/** Parameters of the request sent by AppointReservationActivity. */
	public static RequestParams getReservationParams(String patient_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		return params;
	}

	/** Parameters of the request sent by CunjiClaimActivity. */
	public static RequestParams getServerTimeParams(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by MyShopOrderListActivity. */
	public static RequestParams getShopOrderListParams(String url, String user_id, int page_number, int page_size) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page_number", page_number);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by VipCardContentFragment. */
	public static RequestParams getSignParams(String global_user_id, String ent_id, String crmNo) {
		RequestParams params = create(null);
		params.put("global_user_id", global_user_id);
		params.put("ent_id", ent_id);
		params.put("crmNo", crmNo);
		return params;
	}

	/** Parameters of the request sent by SpecificDetailActivity. */
	public static RequestParams getSpecificDetailParams(String implant_id, String hospital_id) {
		RequestParams params = create(null);
		params.put("implant_id", implant_id);
		params.put("hospital_id", hospital_id);
		return params;
	}

	/** Parameters of the request sent by CunjiCardContentFragment. */
	public static RequestParams getSymptomListParams() {
		RequestParams params = create(null);
		return params;
	}

	/** Parameters of the request sent by PurchaseIntegralActivity. */
	public static RequestParams getTimeUrl(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by ChatDetailActivity. */
	public static RequestParams getUnbindDoctorParams(String user_id, String doc_user_id, String type) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by BindingSuccessActivity. */
	public static RequestParams getUpdatePayPwParams(String pwd, String newpwd, String global_user_id, String mobile, String timestr) {
		RequestParams params = create(null);
		params.put("pwd", pwd);
		params.put("newpwd", newpwd);
		params.put("global_user_id", global_user_id);
		params.put("mobile", mobile);
		params.put("timestr", timestr);
		return params;
	}

	/** Parameters of the request sent by ChatDetailActivity. */
	public static RequestParams getUserDetailParams(String url, String mobile, String user_id, String global_user_id, String to_mobile_uid, String mobile_uid) {
		RequestParams params = create(url);
		putIfNotEmpty(params, "mobile", mobile);
		putIfNotEmpty(params, "user_id", user_id);
		putIfNotEmpty(params, "global_user_id", global_user_id);
		putIfNotEmpty(params, "to_mobile_uid", to_mobile_uid);
		putIfNotEmpty(params, "mobile_uid", mobile_uid);
		return params;
	}

	/** Parameters of the request sent by ChainResetPwdActivity, CunjiClaimActivity. */
	public static RequestParams getVerifyCodeParams(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params;
	}

	/** Parameters of the request sent by HopeHospitalActivity, as JsonParam.getHopeHospitalList names them. */
	public static RequestParams hopeHospitalList(String url, String province_id, String city_id, String area_id, int page, int pageSize) {
		RequestParams params = create(url);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	/** Parameters of the request sent by ChooseHospitalActivity. */
	public static RequestParams hopeHospitalListUrl(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by BindingCardActivity. */
	public static RequestParams hospitalListRequest(String url, String type, String mobile_uid) {
		RequestParams params = create(url);
		params.put("type", type);
		params.put("mobile_uid", mobile_uid);
		return params;
	}

	/** Parameters of the request sent by IDCardVerificationActivity. */
	public static RequestParams idCardOcr(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by HomeFragment. */
	public static RequestParams idCardParams(String user_id, String name, String bind_number, String num, String address, String front_url, String back_url, String start_date, String end_date) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("name", name);
		params.put("bind_number", bind_number);
		params.put("num", num);
		params.put("address", address);
		params.put("front_url", front_url);
		params.put("back_url", back_url);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		return params;
	}

	/** Parameters of the request sent by SubmitAppointmentMessageActivity. */
	public static RequestParams imgVerifyUrl(String url, String width, String height, String length) {
		RequestParams params = create(url);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return params;
	}

	/** Parameters of the request sent by ImplantDetailActivity. */
	public static RequestParams implantDetail(String archive_id, String hospital_id) {
		RequestParams params = create(null);
		params.put("archive_id", archive_id);
		params.put("hospital_id", hospital_id);
		return params;
	}

	/** Parameters of the request sent by ImplantListActivity. */
	public static RequestParams implantList(String patient_id, String branch_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by IntegralDetailActivity. */
	public static RequestParams integralRecordParams(String url, String user_id, int page_no, int page_size) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by InitActivity, RegisterStepFourActivity. */
	public static RequestParams loginParams(String user_account, String password, String user_token) {
		RequestParams params = create(null);
		params.put("user_account", user_account);
		params.put("password", password);
		params.put("user_token", user_token);
		return params;
	}

	/** Parameters of the request sent by InitActivity, RegisterStepFourActivity. */
	public static RequestParams loginStaticsParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by VideoDetailActivity. */
	public static RequestParams makeCommentsParams(String id, String user_id, String content) {
		RequestParams params = create(null);
		params.put("id", id);
		params.put("user_id", user_id);
		params.put("content", content);
		return params;
	}

	/** Parameters of the request sent by CJRegistrationRecordActivity, ImplantListActivity. */
	public static RequestParams managePatient(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by BindingArchiveActivity, CJAppointmentActivity, CjOrderPayActivity, DhcReportActivity, HospitalAppointmentActivity, Hospi. */
	public static RequestParams managePatientParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by EquipmentActivity. */
	public static RequestParams materialAttParams(String p0, String account_id, String hospital_id, String hospital_name, String office_id, String office_name, String group_hospital_id, String parent_hospital_id, String parent_hospital_name, String staff_id, String user_name) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("account_id", account_id);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("office_id", office_id);
		params.put("office_name", office_name);
		params.put("group_hospital_id", group_hospital_id);
		params.put("parent_hospital_id", parent_hospital_id);
		params.put("parent_hospital_name", parent_hospital_name);
		params.put("staff_id", staff_id);
		params.put("user_name", user_name);
		return params;
	}

	/** Parameters of the request sent by MaterialConfirmActivity. */
	public static RequestParams materialDetailParams(String apply_id, String param_obj, int page_index, int page_size) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("param_obj", param_obj);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by RecordDetailActivity. */
	public static RequestParams medicalDetailParams(String url, String medical_id, String patient_his_id) {
		RequestParams params = create(url);
		params.put("medical_id", medical_id);
		params.put("patient_his_id", patient_his_id);
		return params;
	}

	/** Parameters of the request sent by RecordListByBandActivity. */
	public static RequestParams medicalListParams(String mobile_uid, String start_time, String end_time, String ent_id, String user_name, String hospital_id) {
		RequestParams params = create(null);
		params.put("mobile_uid", mobile_uid);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("ent_id", ent_id);
		params.put("user_name", user_name);
		params.put("hospital_id", hospital_id);
		return params;
	}

	/** Parameters of the request sent by RecordHospitalListActivity. */
	public static RequestParams medicalsParams(String url) {
		RequestParams params = create(url);
		return params;
	}

	/** Parameters of the request sent by SerachMerchantActivity. */
	public static RequestParams merchantListParams(String url, String merchant_name, String user_id, int merchant_type) {
		RequestParams params = create(url);
		params.put("merchant_name", merchant_name);
		params.put("user_id", user_id);
		params.put("merchant_type", merchant_type);
		return params;
	}

	/** Parameters of the request sent by ChainFragment. */
	public static RequestParams minePoolParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by MnemonicCodeActivity. */
	public static RequestParams mnemonicCheckParams(String user_id, String pass) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("pass", pass);
		return params;
	}

	/** Parameters of the request sent by BackupKeyActivity. */
	public static RequestParams mnemonicParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by SysMsgListActivity. */
	public static RequestParams msgListUrl(String url, String user_id, int page, int pageSize) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	/** Parameters of the request sent by MyCardFragment. */
	public static String myCardUrl(String url, String user_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		return params.toUrl();
	}

	/** Parameters of the request sent by MyRichPurchaseNewActivity. */
	public static RequestParams myCommission(String url, String user_id, int current_page, int page_size) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("current_page", current_page);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by MyCommissionListActivity. */
	public static RequestParams myCommissionParams(String url, String user_id, int page, int pagesize) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Parameters of the request sent by MyGoodListActivity. */
	public static RequestParams myGoodsParams(String url, String user_id, int page, int pagesize) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Parameters of the request sent by BehaviorAnalysis. */
	public static RequestParams of(String key) {
		RequestParams params = create(null);
		params.put("key", key);
		return params;
	}

	/** Parameters of the request sent by CJAppointmentActivity. */
	public static RequestParams officesBySymptomParams(String symptom_id) {
		RequestParams params = create(null);
		params.put("symptom_id", symptom_id);
		return params;
	}

	/** Parameters of the request sent by ActivateTccardActivity. */
	public static RequestParams openCardParams(String user_id, String name, String bind_number, String id_number, String cert_address, String p5, String industry_code, String front_url, String back_url, String start_date, String end_date, String encrypted_pwd, String time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("name", name);
		params.put("bind_number", bind_number);
		params.put("id_number", id_number);
		params.put("cert_address", cert_address);
		params.put("p5", p5);
		params.put("industry_code", industry_code);
		params.put("front_url", front_url);
		params.put("back_url", back_url);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		params.put("encrypted_pwd", encrypted_pwd);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by OpenMineActivity. */
	public static RequestParams openMineSite(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by NewFriendsListActivity, PhoneContactActivity, SerachFriendResultActivity. */
	public static RequestParams operFriendParams(String user_id, String friend_id, String oper, String friend_desc) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("friend_id", friend_id);
		params.put("oper", oper);
		params.put("friend_desc", friend_desc);
		return params;
	}

	/** Parameters of the request sent by MyShopOrderDetailActivity. */
	public static RequestParams orderDetail(String url, String order_id, String user_id) {
		RequestParams params = create(url);
		params.put("order_id", order_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by InputNameActivity. */
	public static RequestParams orderUnlockParams(String url, String hospital_id, String user_id, String order_unlock) {
		RequestParams params = create(url);
		params.put("hospital_id", hospital_id);
		params.put("user_id", user_id);
		params.put("order_unlock", order_unlock);
		return params;
	}

	/** Parameters of the request sent by ChainResetPwdActivity. */
	public static RequestParams passwordResetCheckParams(String user_id, String id_number, String phone_number, String sms_code) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id_number", id_number);
		params.put("phone_number", phone_number);
		params.put("sms_code", sms_code);
		return params;
	}

	/** Parameters of the request sent by ChainSetPwdActivity. */
	public static RequestParams passwordSetParams(String user_id, String encrypted, String time) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("encrypted", encrypted);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by MyAppointmentListFragment. */
	public static RequestParams patientAppointmentsParams(int page, int page_size, String p2, String user_id, String user_name, String filter_key, String p6) {
		RequestParams params = create(null);
		params.put("page", page);
		params.put("page_size", page_size);
		params.put("p2", p2);
		params.put("user_id", user_id);
		params.put("user_name", user_name);
		params.put("filter_key", filter_key);
		params.put("p6", p6);
		return params;
	}

	/** Parameters of the request sent by SpecialistRegisterActivity. */
	public static RequestParams patientCouponsParams(String patient_card) {
		RequestParams params = create(null);
		params.put("patient_card", patient_card);
		return params;
	}

	/** Parameters of the request sent by PatientListActivity. */
	public static RequestParams patientDetailParams(String patient_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		return params;
	}

	/** Parameters of the request sent by MyAppointlistActivity, OrtholinkFragment. */
	public static RequestParams patientListParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by RecordListByBandActivity. */
	public static RequestParams patientMedicalListParams(String patient_id, String p1, String branch_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		params.put("p1", p1);
		params.put("branch_id", branch_id);
		return params;
	}

	/** Parameters of the request sent by PeriodontalDetailActivity. */
	public static RequestParams periodontalDetailParams(String archive_id, String hospital_id) {
		RequestParams params = create(null);
		params.put("archive_id", archive_id);
		params.put("hospital_id", hospital_id);
		return params;
	}

	/** Parameters of the request sent by ChainFragment. */
	public static RequestParams pickMineParams(String user_id, String sn) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("sn", sn);
		return params;
	}

	/** Parameters of the request sent by ChainUserPowerNumActivity. */
	public static RequestParams powerNumLogParams(String user_id, String p1) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by MessageDetailActivity. */
	public static RequestParams praiseParams(String user_id, String ent_id, String w_id, String user_name, String author_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("w_id", w_id);
		params.put("user_name", user_name);
		params.put("author_id", author_id);
		return params;
	}

	/** Parameters of the request sent by EggplantPaymentCodeActivity. */
	public static RequestParams pushPayMsgParams(String uid, String p1) {
		RequestParams params = create(null);
		params.put("uid", uid);
		params.put("p1", p1);
		return params;
	}

	/** Parameters of the request sent by WaitQueueActivity. */
	public static RequestParams queueParams(String ent_id, String bind_number, String registration_name) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("bind_number", bind_number);
		params.put("registration_name", registration_name);
		return params;
	}

	/** Parameters of the request sent by ChongzhiActivity. */
	public static RequestParams rechargeOrderParams(String url, String amount, String card_no) {
		RequestParams params = create(url);
		params.put("amount", amount);
		params.put("card_no", card_no);
		return params;
	}

	/** Parameters of the request sent by MyRecommendationActivity. */
	public static RequestParams recommendCodeParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by RedPacketListActivity. */
	public static RequestParams redPacketTopics(String url, String user_id, int page, int pagesize, int timestamp, String hide_type) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("timestamp", timestamp);
		params.put("hide_type", hide_type);
		return params;
	}

	/** Parameters of the request sent by ApplyRefundActivity. */
	public static RequestParams refundParams(String order_id, String reason) {
		RequestParams params = create(null);
		params.put("order_id", order_id);
		params.put("reason", reason);
		return params;
	}

	/** Parameters of the request sent by OralMedicineActivity. */
	public static RequestParams registerChargeInfoParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by OrtholinkFragment. */
	public static RequestParams registerInfoParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by RegisterStepFourActivity. */
	public static RequestParams registerParams(String mobile, String password, String nickname, String username, String sex) {
		RequestParams params = create(null);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("nickname", nickname);
		params.put("username", username);
		params.put("sex", sex);
		return params;
	}

	/** Parameters of the request sent by RegistrationNoticeActivity. */
	public static RequestParams registrationNoticeParams() {
		RequestParams params = create(null);
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams releaseMyShowParams(String user_id, String ent_id, String dept_id, String title, String content, String g_id, String type, ArrayList<String> image_url_list, String is_personal) {
		RequestParams params = create(null);
		params.putAll(JsonParam.getWeiboAddParamsMyShowString(user_id, ent_id, dept_id, title, content, g_id, type,
				image_url_list, is_personal));
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams releaseTrendParams(String user_id, String ent_id, String dept_id, String title, String content, String g_id, String type, ArrayList<String> image_url_list) {
		RequestParams params = create(null);
		params.putAll(JsonParam.getWeiboAddParams2String(user_id, ent_id, dept_id, title, content, g_id, type,
				image_url_list));
		return params;
	}

	/** Parameters of the request sent by RemarkFriendActivity. */
	public static RequestParams remarkFriendParams(String from_uid, String to_uid, String remark) {
		RequestParams params = create(null);
		params.put("from_uid", from_uid);
		params.put("to_uid", to_uid);
		params.put("remark", remark);
		return params;
	}

	/** Parameters of the request sent by CJSetPwdActivity. */
	public static RequestParams resetCardPassword(String card_no, String user_id, String bind_number, String sms_code, String p4, String finalstr, String time) {
		RequestParams params = create(null);
		params.put("card_no", card_no);
		params.put("user_id", user_id);
		params.put("bind_number", bind_number);
		params.put("sms_code", sms_code);
		params.put("p4", p4);
		params.put("finalstr", finalstr);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by EggplantSetPwdActivity, GetBackPwdByPhoneActivity. */
	public static RequestParams resetPwdParams(String mobile, String code, String new_password, String confirm_password) {
		RequestParams params = create(null);
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("new_password", new_password);
		params.put("confirm_password", confirm_password);
		return params;
	}

	/** Parameters of the request sent by MineFragment. */
	public static String richPlayerUrl(String url, String user_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		return params.toUrl();
	}

	/** Parameters of the request sent by EvaluationActivity. */
	public static RequestParams saveEvaluate(String patient_his_id, String reception_id, String hospital_id, String evaluate_level, String evaluate_remark) {
		RequestParams params = create(null);
		params.put("patient_his_id", patient_his_id);
		params.put("reception_id", reception_id);
		params.put("hospital_id", hospital_id);
		params.put("evaluate_level", evaluate_level);
		params.put("evaluate_remark", evaluate_remark);
		return params;
	}

	/** Parameters of the request sent by PaymentToBusinessActivity. */
	public static RequestParams scanPayParams(String ent_id, String user_id, String global_user_id, String amt, String card_no, String time, String nick_name, String order_id, String pay_pwd, String device_no) {
		RequestParams params = create(null);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("global_user_id", global_user_id);
		params.put("amt", amt);
		params.put("card_no", card_no);
		params.put("time", time);
		params.put("nick_name", nick_name);
		params.put("order_id", order_id);
		params.put("pay_pwd", pay_pwd);
		params.put("device_no", device_no);
		return params;
	}

	/** Parameters of the request sent by BindingDoctorResultActivity. */
	public static RequestParams sendCouponParams(String user_id, String subhospital_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("subhospital_id", subhospital_id);
		return params;
	}

	/** Parameters of the request sent by ArtisticDetailActivity. */
	public static RequestParams shareParams(String patient_id) {
		RequestParams params = create(null);
		params.put("patient_id", patient_id);
		return params;
	}

	/** Parameters of the request sent by ChainFragment. */
	public static RequestParams signInParams(String user_id, String hdc_capital, String capital_log) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("hdc_capital", hdc_capital);
		params.put("capital_log", capital_log);
		return params;
	}

	/** Parameters of the request sent by FamilyDoctorActivity. */
	public static RequestParams signPayParams(String user_id, String ent_id, String order_id, String pass, String mills) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("order_id", order_id);
		params.put("pass", pass);
		params.put("mills", mills);
		return params;
	}

	/** Parameters of the request sent by FamilyDoctorActivity. */
	public static RequestParams signValidParams(String user_id, String ent_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		return params;
	}

	/** Parameters of the request sent by SpecialistRegisterActivity. */
	public static RequestParams specialistParams(String branch_id, String p1, String p2) {
		RequestParams params = create(null);
		params.put("branch_id", branch_id);
		params.put("p1", p1);
		params.put("p2", p2);
		return params;
	}

	/** Parameters of the request sent by VideoDetailActivity. */
	public static RequestParams statisticParams(String id, String type) {
		RequestParams params = create(null);
		params.put("id", id);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by ActivateTccardActivity. */
	public static RequestParams submitIdentityParams(String user_id, String name, String bind_number, String id_number, String cert_address, String p5, String industry_code, String front_url, String back_url, String start_date, String end_date, String p11) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("name", name);
		params.put("bind_number", bind_number);
		params.put("id_number", id_number);
		params.put("cert_address", cert_address);
		params.put("p5", p5);
		params.put("industry_code", industry_code);
		params.put("front_url", front_url);
		params.put("back_url", back_url);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		params.put("p11", p11);
		return params;
	}

	/** Parameters of the request sent by CJAppointmentActivity, OralMedicineActivity, OrtholinkFragment. */
	public static RequestParams symptomListParams() {
		RequestParams params = create(null);
		return params;
	}

	/** Parameters of the request sent by ConsumerDetailActivity. */
	public static RequestParams tccardRecordParams(String url, String user_id, int page_no, int page_size) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		return params;
	}

	/** Parameters of the request sent by CjOrderDetailActivity, FamilyDoctorActivity. */
	public static RequestParams timeParams(String url, int type) {
		RequestParams params = create(url);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams topicCommentParams(String topic_id, String user_id, String user_name, String to_user_id, String content, ArrayList<String> uploaded_paths) {
		RequestParams params = create(null);
		params.put("topic_id", topic_id);
		params.put("user_id", user_id);
		params.put("user_name", user_name);
		params.put("to_user_id", to_user_id);
		params.put("content", content);
		params.putList("upfile", uploaded_paths);
		return params;
	}

	/** Parameters of the request sent by MyCollTopicListActivity. */
	public static String topicFavListUrl(String url, String user_id, int page_index, int page_size) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		return params.toUrl();
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams transpondTrendParams(String parent_id, String root_id, String user_id, String ent_id, String dept_id, String title, String content, String type) {
		RequestParams params = create(null);
		params.put("parent_id", parent_id);
		params.put("root_id", root_id);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("dept_id", dept_id);
		params.put("title", title);
		params.put("content", content);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by BindManagerActivity. */
	public static RequestParams unbindParams(String doctor_account_id, String user_id) {
		RequestParams params = create(null);
		params.put("doctor_account_id", doctor_account_id);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by FamilyDoctorActivity. */
	public static RequestParams unbindParams(String user_id, String doc_user_id, String type) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("type", type);
		return params;
	}

	/** Parameters of the request sent by InputNameActivity. */
	public static RequestParams unpaidOrderListParams(String url, String hospital_id, String bind_number, String name) {
		RequestParams params = create(url);
		params.put("hospital_id", hospital_id);
		params.put("bind_number", bind_number);
		params.put("name", name);
		return params;
	}

	/** Parameters of the request sent by CJChangePwdActivity. */
	public static RequestParams updatePayPwdParams(String old_pwd2, String new_pwd, String user_id, String time) {
		RequestParams params = create(null);
		params.put("old_pwd2", old_pwd2);
		params.put("new_pwd", new_pwd);
		params.put("user_id", user_id);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by ActivateTccardSuccessActivity. */
	public static RequestParams updatePayPwdParams(String encrypted_default, String pay_password, String user_id, String mobile, String time) {
		RequestParams params = create(null);
		params.put("encrypted_default", encrypted_default);
		params.put("pay_password", pay_password);
		params.put("user_id", user_id);
		params.put("mobile", mobile);
		params.put("time", time);
		return params;
	}

	/** Parameters of the request sent by SignatureActivity. */
	public static RequestParams updatePersonSignParams(String user_id, String person_sign) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("person_sign", person_sign);
		return params;
	}

	/** Parameters of the request sent by WebViewActivity. */
	public static RequestParams updateShareStatic(String url, String mobile, int from) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("from", from);
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams uploadBitmapParams(String user_id, String ent_id, Bitmap bitmap) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("file", (Object) bitmap);
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams uploadChatFileParams(int type, String user_id, String nec_id, Object object) {
		RequestParams params = create(null);
		params.put("type", type);
		params.put("user_id", user_id);
		params.put("nec_id", nec_id);
		params.put("object", object);
		return params;
	}

	/** Parameters of the request sent by EetopinPushService. */
	public static RequestParams uploadImageParams(String user_id, String ent_id, ImageItem image_item, String dir_name) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		putIfNotEmpty(params, "dir_name", dir_name);
		return params;
	}

	/** Parameters of the request sent by SubmitAppointmentMessageActivity. */
	public static RequestParams userIdParams(String user_id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		return params;
	}

	/** Parameters of the request sent by UserRedpacketListActivity. */
	public static RequestParams userRedpacketListRequest(String url, String user_id, int page, int pagesize, int timestamp, String hide_type) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("timestamp", timestamp);
		params.put("hide_type", hide_type);
		return params;
	}

	/** Parameters of the request sent by EggplantResetPwdActivity. */
	public static RequestParams validateIdCardParams(String card_no, String user_id, String identity_code, String phone, String sms_code, String p5) {
		RequestParams params = create(null);
		params.put("card_no", card_no);
		params.put("user_id", user_id);
		params.put("identity_code", identity_code);
		params.put("phone", phone);
		params.put("sms_code", sms_code);
		params.put("p5", p5);
		return params;
	}

	/** Parameters of the request sent by MobileIdentifyCodeActivity. */
	public static RequestParams verifyCodeParams(String url, String mobile, String is_mobile_bind, String code_type, String code, String code_key) {
		RequestParams params = create(url);
		params.put("mobile", mobile);
		params.put("is_mobile_bind", is_mobile_bind);
		params.put("code_type", code_type);
		params.put("code", code);
		params.put("code_key", code_key);
		return params;
	}

	/** Parameters of the request sent by RegisterStepTwoActivity. */
	public static RequestParams verifyRegCodeParams(String phone_num, String verify_code) {
		RequestParams params = create(null);
		params.put("phone_num", phone_num);
		params.put("verify_code", verify_code);
		return params;
	}

	/** Parameters of the request sent by VideoDetailActivity. */
	public static RequestParams videoIndexParams(String user_id, String id) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id", id);
		return params;
	}

	/** Parameters of the request sent by VideoDetailActivity. */
	public static RequestParams videoLikeStepParams(String user_id, String id, String p2) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("id", id);
		params.put("p2", p2);
		return params;
	}

	/** Parameters of the request sent by VideoSearchActivity. */
	public static RequestParams videoListParams(String p0, String keyword, String p2, String p3, String sort_type) {
		RequestParams params = create(null);
		params.put("p0", p0);
		params.put("keyword", keyword);
		params.put("p2", p2);
		params.put("p3", p3);
		params.put("sort_type", sort_type);
		return params;
	}

	/** Parameters of the request sent by ReleaseTrendsActivity. */
	public static RequestParams weiboCommentParams(String w_id, String parent_id, String root_id, String ent_id, String user_id, String content, String reply_user_id, String toid, String is_send) {
		RequestParams params = create(null);
		params.putAll(JsonParam.getCommentParamsString(w_id, parent_id, root_id, ent_id, user_id, content, reply_user_id,
				toid, is_send));
		return params;
	}

	/** Parameters of the request sent by ApplyMoneyActivity. */
	public static RequestParams withdrawCash(String user_id, String alipay, String cash_num, String name) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("alipay", alipay);
		params.put("cash_num", cash_num);
		params.put("name", name);
		return params;
	}

	// ---- builders named as the older screens call them; the keys are those of JsonParam ----

	/** index/switch: whether a feature (type, e.g. "sms") is on. */
	public static String buildSwitchRequest(String url, String type) {
		return JsonParam.getSwitchParams(url, type);
	}

	/** notice/detail: one notice of the company. */
	public static String noticeDetailUrl(String url, String ent_id, String an_id) {
		return JsonParam.getNoticeDetailUrl(url, ent_id, an_id);
	}

	/** notice/list: a page of the company's notices. */
	public static String noticeListParams(String url, String ent_id, String page, String pagesize) {
		return JsonParam.getNoticeListUrl(url, ent_id, page, pagesize);
	}

	/** weibo/detail: one trend. */
	public static String trendDetailUrl(String url, String ent_id, String user_id, String w_id) {
		return JsonParam.getTrendDetailUrl(url, ent_id, user_id, w_id);
	}

	/** weibo/cmtList: a page of a trend's comments. */
	public static String commentListUrl(String url, String w_id, String entity_type, String ent_id, String page,
			String pagesize) {
		return JsonParam.getCommentParamsUrl(url, w_id, entity_type, ent_id, page, pagesize);
	}

	/** weibo/del: deletes trends. */
	public static RequestParams deleteTrendParams(String w_ids, String ent_id, String op_user_id) {
		RequestParams params = create(null);
		params.put("w_ids", w_ids);
		params.put("ent_id", ent_id);
		params.put("op_user_id", op_user_id);
		return params;
	}

	/** weibo/entList: the company's trends. */
	public static String buildEntListUrl(String url, String ent_id, String user_id, String update_time,
			int show_disable, String direction, String page, String pagesize, String show_notice) {
		return JsonParam.getComTrendUrl(url, ent_id, user_id, update_time, show_disable, direction, page, pagesize,
				show_notice);
	}

	/** weibo/myList: the trends of one person. */
	public static String buildMyListUrl(String url, String ent_id, String user_id, String show_user_id,
			String update_time, String direction, String page, String pagesize) {
		return JsonParam.getMyTrendUrl(url, ent_id, user_id, show_user_id, update_time, direction, page, pagesize);
	}

	/** user/info: one user's profile. */
	public static String buildUserInfoUrl(String url, String ent_id, String user_id) {
		return JsonParam.getUserInfoUrl(url, ent_id, user_id);
	}

	/** user/entList: the companies of the user. */
	public static String companyListUrl(String url, String user_id) {
		return JsonParam.getCompanyListUrl(url, user_id);
	}

	/** attention/isAtt: whether the user follows oppo_id. */
	public static String buildAttentionUrl(String url, String ent_id, String user_id, String oppo_id) {
		return JsonParam.getAttentionUrl(url, ent_id, user_id, oppo_id);
	}

	/** sysMsg/list: a page of system messages. */
	public static String getMessageListUrl(String url, String ent_id, String user_id, String msg_type,
			String is_read, String update_time, String direction, String pagesize) {
		return JsonParam.getMessageParamsUrl(url, ent_id, user_id, msg_type, is_read, update_time, direction,
				pagesize);
	}

	/** sysMsg/detail: one system message. */
	public static String getMessageDetailUrl(String url, String ent_id, String user_id, String msg_id) {
		return JsonParam.getModifyMsgStatusParamsUrl(url, ent_id, user_id, msg_id);
	}

	/** address/list with the time of the last update, so only newer staff come back. */
	public static String getAddressListUpdateUrl(String url, String ent_id, String user_id, String page,
			String pagesize, String update_time) {
		return JsonParam.getRefreshComStaffUrl(url, ent_id, user_id, page, pagesize, update_time);
	}

	/** HomeDoctor/GetDoctorList: a page of family doctors. */
	public static String getDoctorListUrl(String url, String user_id, int page, int pagesize) {
		return JsonParam.getDoctorList(url, user_id, page, pagesize);
	}

	/** HomeDoctor/BindOtherDoctor. */
	public static String getBindDoctorUrl(String url, String user_id, String doc_user_id) {
		return JsonParam.getBindOtherDoctor(url, user_id, doc_user_id);
	}

	/** communication/friendVerifyList: a page of friend requests. */
	public static String friendVerifyListParams(String url, String mobile_uid, int page, int pagesize) {
		return JsonParam.getFriendVerifyListUrl(url, mobile_uid, page, pagesize);
	}

	/** communication/friendList as seen by user_id of other_user_id's friends. */
	public static String friendListRequest(String url, String user_id, String other_user_id, int page,
			int pagesize) {
		return JsonParam.getCommunicationDynamicFriendList(url, user_id, other_user_id, page, pagesize);
	}

	/** Dynamic/MessageList: a page of the user's dynamic messages. */
	public static String messageListParams(String url, String user_id, int page, int pagesize) {
		return JsonParam.getCommunicationDynamicMessageList(url, user_id, page, pagesize);
	}

	/** Dynamic/MessageClear. */
	public static String clearMessageParams(String url, String user_id, int type) {
		return JsonParam.getDynamicClear(url, user_id, type);
	}

	/** Msg/Detail: one message. */
	public static String msgDetail(String url, int msg_id) {
		return JsonParam.getMsgDetailUrl(url, msg_id);
	}

	/** Communication/MerchantList as a GET URL. */
	public static String merchantList(String url, String merchant_name, String user_id, int merchant_type) {
		return merchantListParams(url, merchant_name, user_id, merchant_type).toUrl();
	}

	/** user/getMuserDetail of a mobile number. */
	public static String buildMobileDetailUrl(String url, String mobile, String mobile_uid) {
		return JsonParam.getMuserDetail(url, mobile, mobile_uid);
	}

	/** user/commentlist: a page of a topic's comments. */
	public static String buildCommentListUrl(String url, String topic_id, int page) {
		return JsonParam.getTopicCommentParamsUrl(url, topic_id, page);
	}

	/** user/topicDetail of a topic or a group's topic. */
	public static String buildTopicDetailUrl(String url, String topic_id, String g_id, String user_id) {
		return JsonParam.getTopicDetail(url, topic_id, g_id, user_id);
	}

	/** user/topicList: a page of topics, optionally of one company and matching keyword. */
	public static String topicList(String url, String ent_id, int page, int pagesize, String keyword,
			String user_id) {
		RequestParams params = create(url);
		putIfNotEmpty(params, "ent_id", ent_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		putIfNotEmpty(params, "keyword", keyword);
		params.put("user_id", user_id);
		return params.toUrl();
	}

	/** topicShare/updateShareStatic: counts a share of a topic. */
	public static String buildTopicShareUrl(String url, String ent_id, String user_id, String topic_id, String from) {
		RequestParams params = create(url);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		params.put("from", from);
		return params.toUrl();
	}

	/** ECProductShare/updateShareStatic as a GET URL. */
	public static String buildProductShareUrl(String url, String mobile, int from) {
		return updateShareStatic(url, mobile, from).toUrl();
	}

	/** Integral/CardList as a GET URL. */
	public static String buildCardListUrl(String url, String mobile, String name, String global_user_id, String type,
			String is_bind, String hospital_id) {
		return getCardListParams(url, mobile, name, global_user_id, type, is_bind, hospital_id).toUrl();
	}

	/** index/crashCoupons as a GET URL. */
	public static String cashCouponsParams(String url, String global_user_id, int page, int page_size, String status) {
		return cashCoupons(url, global_user_id, page, page_size, status).toUrl();
	}

	/** giftCard/myCard: a page of the user's gift cards. */
	public static String getPagedParams(String url, String user_id, int page, int pagesize) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params.toUrl();
	}

	/** user/GetWithdrawCashList: a page of the user's withdrawals. */
	public static RequestParams buildWithdrawCashList(String url, String user_id, String page, String pagesize) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** index/person: the user's card, for this device. */
	public static RequestParams buildPersonParams(String url, String user_id, String auth) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("auth", auth);
		return params;
	}

	/** TcCard/CardInfo of one card, for this device. */
	public static RequestParams buildCardInfoParams(String url, String global_user_id, String device_uuid,
			String card_no) {
		RequestParams params = buildCardInfoParams(url, global_user_id, device_uuid);
		params.put("card_no", card_no);
		return params;
	}

	/** HisOrder/orderInfo of a patient at a hospital. */
	public static String getOrderInfoParams(String url, String patient_id, String hospital_id) {
		return JsonParam.getOrderInfoUrl(url, patient_id, hospital_id);
	}

	/** TcCard/Select: the card of a mobile number, with the SMS code. */
	public static String buildTccardSelect(String url, String mobile, String code) {
		return JsonParam.getCardSelectParams(url, mobile, code);
	}

	/** Appointments/Add from the health-check screen: the symptom, age and remark go as JSON in append. */
	public static RequestParams buildAppointmentParams(String patient_phone, String patient_name, String date,
			String subhospital_id, String append, String hospital_id, String hospital_name, String sub_hospital,
			String department, String disease_type, String description, String verify_key, String verify_code) {
		RequestParams params = create(null);
		params.put("patient_phone", patient_phone);
		params.put("patient_name", patient_name);
		params.put("date", date);
		params.put("subhospital_id", subhospital_id);
		params.put("append", append);
		params.put("hospital_id", hospital_id);
		params.put("hospital_name", hospital_name);
		params.put("sub_hospital", sub_hospital);
		params.put("department", department);
		params.put("disease_type", disease_type);
		params.put("description", description);
		params.put("verify_key", verify_key);
		params.put("verify_code", verify_code);
		return params;
	}

	/** Appointments/CjAdd: an appointment with the image code. */
	public static RequestParams forCunjiAdd(String mobile, String name, String time, String subhospital_id,
			String verify_key, String verify_code) {
		RequestParams params = create(null);
		params.put("mobile", mobile);
		params.put("name", name);
		params.put("time", time);
		params.put("subhospital_id", subhospital_id);
		params.put("verify_key", verify_key);
		params.put("verify_code", verify_code);
		return params;
	}

	/** Appointments/Symptoms of a sub-hospital. */
	public static RequestParams symptomsRequest(String url, String subhospital_id) {
		RequestParams params = create(url);
		params.put("subhospital_id", subhospital_id);
		return params;
	}

	/** medical/list: a page of the user's records at a branch. */
	public static RequestParams medicalList(String url, String user_id, String branch_id, int page, int pagesize) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("branch_id", branch_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** registerCharge/GetRecordList: a page of a patient's registrations at a branch. */
	public static RequestParams getRegistrationRecordList(String url, String user_id, String page, String pagesize,
			String patient_id, String branch_id) {
		RequestParams params = create(url);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("patient_id", patient_id);
		params.put("branch_id", branch_id);
		return params;
	}

	/** The registration of RegisterCharge/Register. */
	public static RequestParams buildRegisterParams(String user_id, String office_id, String item_id, String time,
			String price, String office_name, String item_name) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("office_id", office_id);
		params.put("item_id", item_id);
		params.put("time", time);
		params.put("price", price);
		params.put("office_name", office_name);
		params.put("item_name", item_name);
		return params;
	}

	/** richBuy/goodsList: a page of a category's goods. */
	public static RequestParams buildGoodsListParams(String url, String category_id, int page, int pagesize) {
		RequestParams params = create(url);
		params.put("category_id", category_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** richBuy/entGoodsList: a page of the goods of a company or a merchant. */
	public static RequestParams getEntGoodsListParams(String url, String ent_id, String merchant_id, int page,
			int pagesize) {
		RequestParams params = create(url);
		putIfNotEmpty(params, "ent_id", ent_id);
		putIfNotEmpty(params, "merchant_id", merchant_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/** Communication/MerchantDetail of a merchant or a company. */
	public static RequestParams getMerchantDetailParams(String url, String merchant_id, String ent_id, String user_id,
			String from) {
		RequestParams params = create(url);
		putIfNotEmpty(params, "merchant_id", merchant_id);
		putIfNotEmpty(params, "ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("from", from);
		return params;
	}

	/** richBuy/findMerchantsAvatar of a sub-hospital. */
	public static RequestParams buildMerchantAvatarUrl(String url, String subhospital_id) {
		RequestParams params = create(url);
		params.put("subhospital_id", subhospital_id);
		return params;
	}

	/** richBuy/chooseDoctors of a product. */
	public static RequestParams buildChooseDoctorsParams(String url, String product_id) {
		RequestParams params = create(url);
		params.put("product_id", product_id);
		return params;
	}

	/** Account/Bind: binds the doctor account to the user. */
	public static RequestParams bindAccount(String user_id, String doctor_accountid, String account) {
		RequestParams params = create(null);
		params.put("user_id", user_id);
		params.put("doctor_accountid", doctor_accountid);
		params.put("account", account);
		return params;
	}

	/** The push binding of the device. */
	public static RequestParams bindPushParams(String global_ent_id, String global_user_id, String baidu_user_id,
			String baidu_app_id, String baidu_channel_id) {
		RequestParams params = create(null);
		params.put("global_ent_id", global_ent_id);
		params.put("global_user_id", global_user_id);
		params.put("baidu_user_id", baidu_user_id);
		params.put("baidu_app_id", baidu_app_id);
		params.put("baidu_channel_id", baidu_channel_id);
		return params;
	}

	/** The form of an IM file upload: jpg for type 1, mp4 for type 2. */
	public static RequestParams getUploadParams(int type, String global_user_id, String global_ent_id) {
		RequestParams params = create(null);
		params.putAll(JsonParam.getIMUploadString(type, global_user_id, global_ent_id));
		return params;
	}

	/** scmDevice/commitApply. */
	public static RequestParams commitParams(String apply_id, String version, String access_token) {
		return applyParams(apply_id, version, access_token);
	}

	/** scmDevice/cancelCommitApply. */
	public static RequestParams cancelCommitParams(String apply_id, String version, String access_token) {
		return applyParams(apply_id, version, access_token);
	}

	/** The commit of a material apply. */
	public static RequestParams applyCommitParams(String apply_id, String version, String access_token) {
		return applyParams(apply_id, version, access_token);
	}

	private static RequestParams applyParams(String apply_id, String version, String access_token) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("version", version);
		params.put("access_token", access_token);
		return params;
	}

	/** The update of a consume apply's items, as a form body. */
	public static String getUpdateConsumeApplyParams(String apply_id, String user_obj, String arr_item, String version) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("user_obj", user_obj);
		params.put("arr_item", arr_item);
		params.put("version", version);
		return params.toUrl();
	}

	/** The deletion of an apply, as a form body. */
	public static String getDeleteApplyParams(String apply_id, String user_obj, String version) {
		RequestParams params = create(null);
		params.put("apply_id", apply_id);
		params.put("user_obj", user_obj);
		params.put("version", version);
		return params.toUrl();
	}

}
