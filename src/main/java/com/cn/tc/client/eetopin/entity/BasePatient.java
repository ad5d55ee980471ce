package com.cn.tc.client.eetopin.entity;

/**
 * Plain holder with no parsing. Every field stays null until its setter is called. All codes are
 * kept as strings, so compare them with equals("1") rather than numerically.
 */
public class BasePatient {
	private String patient_id;//用户就诊id
	private String patient_name;//就诊人姓名
	private String patient_phone;//就诊人手机号
	/**
	 * Stored as the code string, for example "1", not as a display label.
	 */
	private String patient_sex;//0男 1女 2未知
	private String patient_age;
	/**
	 * Uses 1 and 2 as its codes, not 0 and 1 like the other flags.
	 */
	private String patient_status;//是否已绑定就诊卡 1-已绑 2-未绑
	/**
	 * patient_card and case_no carry the same description but are separate fields. Each has its
	 * own getter and setter, and setting one never fills the other.
	 */
	private String patient_card;//就诊卡卡号
	/**
	 * is_master and is_share are independent flags. Nothing here stops both being "1".
	 */
	private String is_master;//是否是主卡绑定人:0否、1是
	private String is_share;//是否是分享绑定人:0否、1是
	private String district_name;//所属区域名
	private String card_no_crm;//CRM卡号
	private String area_detail;//详细地址
	private String city_name;//城市名
	private String province_name;//省份
	private String patientQrCodeMsg;//就诊卡二维码域名/bar:商户端获取二维码信息请求url地址
	private String case_no;//就诊卡卡号
	/**
	 * The name reads as a negative, but "1" means certification is needed before booking.
	 * is_certified holds whether certification is done.
	 */
	private String unauthorized_register;//是否需要认证才能挂号 0:不需要 1:需要
	private String is_certified;//是否认证
	/**
	 * A count kept as text. Parse it before comparing, and expect null when it was never set.
	 */
	private String break_appoint;//爽约次数
	private String break_msg;//爽约提醒信息
	/**
	 * @return the card_no_crm
	 */
	public String getCard_no_crm() {
		return card_no_crm;
	}
	/**
	 * @return the unauthorized_register
	 */
	public String getUnauthorized_register() {
		return unauthorized_register;
	}
	/**
	 * @return the is_certified
	 */
	public String getIs_certified() {
		return is_certified;
	}
	/**
	 * @param card_no_crm the card_no_crm to set
	 */
	public void setCard_no_crm(String card_no_crm) {
		this.card_no_crm = card_no_crm;
	}
	/**
	 * @param unauthorized_register the unauthorized_register to set
	 */
	public void setUnauthorized_register(String unauthorized_register) {
		this.unauthorized_register = unauthorized_register;
	}
	/**
	 * @param is_certified the is_certified to set
	 */
	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}
	/**
	 * @return the case_no
	 */
	public String getCase_no() {
		return case_no;
	}
	/**
	 * @param case_no the case_no to set
	 */
	public void setCase_no(String case_no) {
		this.case_no = case_no;
	}
	/**
	 * @return the patientQrCodeMsg
	 */
	public String getPatientQrCodeMsg() {
		return patientQrCodeMsg;
	}
	/**
	 * @param patientQrCodeMsg the patientQrCodeMsg to set
	 */
	public void setPatientQrCodeMsg(String patientQrCodeMsg) {
		this.patientQrCodeMsg = patientQrCodeMsg;
	}
	/**
	 * @return the province_name
	 */
	public String getProvince_name() {
		return province_name;
	}
	/**
	 * @param province_name the province_name to set
	 */
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	/**
	 * @return the patient_id
	 */
	public String getPatient_id() {
		return patient_id;
	}
	/**
	 * @return the patient_name
	 */
	public String getPatient_name() {
		return patient_name;
	}
	/**
	 * @return the patient_phone
	 */
	public String getPatient_phone() {
		return patient_phone;
	}
	/**
	 * @return the patient_sex
	 */
	public String getPatient_sex() {
		return patient_sex;
	}
	/**
	 * @return the patient_age
	 */
	public String getPatient_age() {
		return patient_age;
	}
	/**
	 * @return the patient_status
	 */
	public String getPatient_status() {
		return patient_status;
	}
	/**
	 * @param patient_id the patient_id to set
	 */
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}
	/**
	 * @param patient_name the patient_name to set
	 */
	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}
	/**
	 * @param patient_phone the patient_phone to set
	 */
	public void setPatient_phone(String patient_phone) {
		this.patient_phone = patient_phone;
	}
	/**
	 * @param patient_sex the patient_sex to set
	 */
	public void setPatient_sex(String patient_sex) {
		this.patient_sex = patient_sex;
	}
	/**
	 * @param patient_age the patient_age to set
	 */
	public void setPatient_age(String patient_age) {
		this.patient_age = patient_age;
	}
	/**
	 * @param patient_status the patient_status to set
	 */
	public void setPatient_status(String patient_status) {
		this.patient_status = patient_status;
	}
	/**
	 * @return the patient_card
	 */
	public String getPatient_card() {
		return patient_card;
	}
	/**
	 * @param patient_card the patient_card to set
	 */
	public void setPatient_card(String patient_card) {
		this.patient_card = patient_card;
	}
	/**
	 * @return the is_master
	 */
	public String getIs_master() {
		return is_master;
	}
	/**
	 * @param is_master the is_master to set
	 */
	public void setIs_master(String is_master) {
		this.is_master = is_master;
	}
	/**
	 * @return the is_share
	 */
	public String getIs_share() {
		return is_share;
	}
	/**
	 * @param is_share the is_share to set
	 */
	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}
	/**
	 * @return the district_name
	 */
	public String getDistrict_name() {
		return district_name;
	}
	/**
	 * @param district_name the district_name to set
	 */
	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
	/**
	 * @return the area_detail
	 */
	public String getArea_detail() {
		return area_detail;
	}
	/**
	 * @param area_detail the area_detail to set
	 */
	public void setArea_detail(String area_detail) {
		this.area_detail = area_detail;
	}
	/**
	 * @return the city_name
	 */
	public String getCity_name() {
		return city_name;
	}
	/**
	 * @param city_name the city_name to set
	 */
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	/**
	 * @return the break_appoint
	 */
	public String getBreak_appoint() {
		return break_appoint;
	}
	/**
	 * @param break_appoint the break_appoint to set
	 */
	public void setBreak_appoint(String break_appoint) {
		this.break_appoint = break_appoint;
	}
	/**
	 * @return the break_msg
	 */
	public String getBreak_msg() {
		return break_msg;
	}
	/**
	 * @param break_msg the break_msg to set
	 */
	public void setBreak_msg(String break_msg) {
		this.break_msg = break_msg;
	}
	
}
