package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Flat patient record. Each String field is filled from the JSON key of the same name.
 */
public class Patient implements Serializable {
	/** patient_id **/
	private String patient_id;
	/** patient_name **/
	private String patient_name;
	/** patient_phone **/
	private String patient_phone;
	/** patient_card **/
	private String patient_card;
	/** patient_sex **/
	private String patient_sex;
	/** patient_age **/
	private String patient_age;
	/** area_detail **/
	private String area_detail;
	/** province_name **/
	private String province_name;
	/** city_name **/
	private String city_name;
	/** district_name **/
	private String district_name;
	/** card_no_crm **/
	private String card_no_crm;
	/** is_certified **/
	private String is_certified;
	/** patient_status **/
	private String patient_status;
	/** is_master **/
	private String is_master;
	/** unauthorized_register **/
	private String unauthorized_register;
	/** patientQrCodeMsg **/
	private String patientQrCodeMsg;
	/** is_share **/
	private String is_share;
	/** case_no **/
	private String case_no;
	/** break_appoint **/
	private String break_appoint;
	/** break_msg **/
	private String break_msg;

	/**
	 * json must not be null. There is no guard, so null throws NullPointerException. A missing key
	 * stores "" rather than null. Values are kept as sent, with no trimming or checking.
	 */
	public Patient(JSONObject json) {
		setPatient_id(json.optString("patient_id"));
		setPatient_name(json.optString("patient_name"));
		setPatient_phone(json.optString("patient_phone"));
		setPatient_card(json.optString("patient_card"));
		setPatient_sex(json.optString("patient_sex"));
		// Age is kept as text. Callers that need a number must parse it and handle "" themselves.
		setPatient_age(json.optString("patient_age"));
		setArea_detail(json.optString("area_detail"));
		setProvince_name(json.optString("province_name"));
		setCity_name(json.optString("city_name"));
		setDistrict_name(json.optString("district_name"));
		setCard_no_crm(json.optString("card_no_crm"));
		// This and the other flag fields (is_master, is_share, unauthorized_register,
		// break_appoint) are Strings, so test them by string comparison, not as booleans.
		setIs_certified(json.optString("is_certified"));
		setPatient_status(json.optString("patient_status"));
		setIs_master(json.optString("is_master"));
		setUnauthorized_register(json.optString("unauthorized_register"));
		// This key is camelCase while the others are snake_case. Renaming it on either side
		// silently leaves the field "".
		setPatientQrCodeMsg(json.optString("patientQrCodeMsg"));
		setIs_share(json.optString("is_share"));
		setCase_no(json.optString("case_no"));
		setBreak_appoint(json.optString("break_appoint"));
		setBreak_msg(json.optString("break_msg"));

	}

	/**
	 * 获取area_detail
	 * 
	 * @return the area_detail
	 */
	public String getArea_detail() {
		// Fields built from JSON are never null. Only the setters can put null in.
		return area_detail;
	}

	/**
	 * 获取break_appoint
	 * 
	 * @return the break_appoint
	 */
	public String getBreak_appoint() {
		return break_appoint;
	}

	/**
	 * 获取break_msg
	 * 
	 * @return the break_msg
	 */
	public String getBreak_msg() {
		return break_msg;
	}

	/**
	 * 获取card_no_crm
	 * 
	 * @return the card_no_crm
	 */
	public String getCard_no_crm() {
		return card_no_crm;
	}

	/**
	 * 获取case_no
	 * 
	 * @return the case_no
	 */
	public String getCase_no() {
		return case_no;
	}

	/**
	 * 获取city_name
	 * 
	 * @return the city_name
	 */
	public String getCity_name() {
		return city_name;
	}

	/**
	 * 获取district_name
	 * 
	 * @return the district_name
	 */
	public String getDistrict_name() {
		return district_name;
	}

	/**
	 * 获取is_certified
	 * 
	 * @return the is_certified
	 */
	public String getIs_certified() {
		return is_certified;
	}

	/**
	 * 获取is_master
	 * 
	 * @return the is_master
	 */
	public String getIs_master() {
		return is_master;
	}

	/** Whether this is the default patient ("1"): the is_master flag. */
	public String getIsDefault() {
		return is_master;
	}

	/** The patient's relation status ("2" is not usable): the patient_status field. */
	public String getRelation() {
		return patient_status;
	}

	/**
	 * 获取is_share
	 * 
	 * @return the is_share
	 */
	public String getIs_share() {
		return is_share;
	}

	/**
	 * 获取patientQrCodeMsg
	 * 
	 * @return the patientQrCodeMsg
	 */
	public String getPatientQrCodeMsg() {
		return patientQrCodeMsg;
	}

	/**
	 * 获取patient_age
	 * 
	 * @return the patient_age
	 */
	public String getPatient_age() {
		return patient_age;
	}

	/**
	 * 获取patient_card
	 * 
	 * @return the patient_card
	 */
	public String getPatient_card() {
		return patient_card;
	}

	/**
	 * 获取patient_id
	 * 
	 * @return the patient_id
	 */
	public String getPatient_id() {
		return patient_id;
	}

	/**
	 * 获取patient_name
	 * 
	 * @return the patient_name
	 */
	public String getPatient_name() {
		return patient_name;
	}

	/**
	 * 获取patient_phone
	 * 
	 * @return the patient_phone
	 */
	public String getPatient_phone() {
		return patient_phone;
	}

	/**
	 * 获取patient_sex
	 * 
	 * @return the patient_sex
	 */
	public String getPatient_sex() {
		return patient_sex;
	}

	/**
	 * 获取patient_status
	 * 
	 * @return the patient_status
	 */
	public String getPatient_status() {
		return patient_status;
	}

	/**
	 * 获取province_name
	 * 
	 * @return the province_name
	 */
	public String getProvince_name() {
		return province_name;
	}

	/**
	 * 获取unauthorized_register
	 * 
	 * @return the unauthorized_register
	 */
	public String getUnauthorized_register() {
		return unauthorized_register;
	}

	/**
	 * @param area_detail
	 *            the area_detail to set
	 */
	public void setArea_detail(String area_detail) {
		this.area_detail = area_detail;
	}

	/**
	 * @param break_appoint
	 *            the break_appoint to set
	 */
	public void setBreak_appoint(String break_appoint) {
		this.break_appoint = break_appoint;
	}

	/**
	 * @param break_msg
	 *            the break_msg to set
	 */
	public void setBreak_msg(String break_msg) {
		this.break_msg = break_msg;
	}

	/**
	 * @param card_no_crm
	 *            the card_no_crm to set
	 */
	public void setCard_no_crm(String card_no_crm) {
		this.card_no_crm = card_no_crm;
	}

	/**
	 * @param case_no
	 *            the case_no to set
	 */
	public void setCase_no(String case_no) {
		this.case_no = case_no;
	}

	/**
	 * @param city_name
	 *            the city_name to set
	 */
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/**
	 * @param district_name
	 *            the district_name to set
	 */
	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	/**
	 * @param is_certified
	 *            the is_certified to set
	 */
	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}

	/**
	 * @param is_master
	 *            the is_master to set
	 */
	public void setIs_master(String is_master) {
		this.is_master = is_master;
	}

	/**
	 * @param is_share
	 *            the is_share to set
	 */
	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	/**
	 * @param patientQrCodeMsg
	 *            the patientQrCodeMsg to set
	 */
	public void setPatientQrCodeMsg(String patientQrCodeMsg) {
		this.patientQrCodeMsg = patientQrCodeMsg;
	}

	/**
	 * @param patient_age
	 *            the patient_age to set
	 */
	public void setPatient_age(String patient_age) {
		this.patient_age = patient_age;
	}

	/**
	 * @param patient_card
	 *            the patient_card to set
	 */
	public void setPatient_card(String patient_card) {
		this.patient_card = patient_card;
	}

	/**
	 * @param patient_id
	 *            the patient_id to set
	 */
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	/**
	 * @param patient_name
	 *            the patient_name to set
	 */
	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	/**
	 * @param patient_phone
	 *            the patient_phone to set
	 */
	public void setPatient_phone(String patient_phone) {
		this.patient_phone = patient_phone;
	}

	/**
	 * @param patient_sex
	 *            the patient_sex to set
	 */
	public void setPatient_sex(String patient_sex) {
		this.patient_sex = patient_sex;
	}

	/**
	 * @param patient_status
	 *            the patient_status to set
	 */
	public void setPatient_status(String patient_status) {
		this.patient_status = patient_status;
	}

	/**
	 * @param province_name
	 *            the province_name to set
	 */
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	/**
	 * @param unauthorized_register
	 *            the unauthorized_register to set
	 */
	public void setUnauthorized_register(String unauthorized_register) {
		this.unauthorized_register = unauthorized_register;
	}

}
