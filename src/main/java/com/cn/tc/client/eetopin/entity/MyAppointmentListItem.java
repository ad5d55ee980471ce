/*
 * Holds one appointment record for a list. It is either filled field by field through setters
 * after the empty constructor or parsed in one go from a JSON object. The three *_time fields and
 * cancelTime are longs, while sex and mobile are kept as strings. The parsing constructor copies
 * each key straight into the field of the same name and does not check the values.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的医生预约item
 */
public class MyAppointmentListItem implements Serializable{
	private String id; //预约编号
	private long add_time; //添加时间
	private long expect_time; //预约时间
	private long confirm_time; //确认时间
	/**
	 * Read from the camelCase key cancelTime, unlike the snake_case keys of the other three times.
	 */
	private long cancelTime;
	private String hospital_name; //医院名称
	private int status; //状态
	private String name; //姓名
	private String doctor; //医生
	private String office; //科室
	private String symptom; //症状
	private String customerage;
	private String remark; // 备注
	private int is_apply; //辅助预约
	private String sex; //0男，1女
	private String mobile; //手机号码

	/**
	 * These five fields come from camelCase keys of the same names and are stored as given; an
	 * empty string means the key was absent.
	 */
	private String appointmentId;
	private String cancelReason;
	private String parentHospitalId;
	private String appointmentNo;
	private String appointSource;
	
	/**
	 * Leaves every field at its Java default: null strings and 0 for the times, status and
	 * is_apply.
	 */
	public MyAppointmentListItem() {
		 
	}	
	
		public long getAdd_time() {
			return add_time;
		}

		public String getAppointSource() {
			return appointSource;
		}

		public String getAppointmentId() {
			return appointmentId;
		}


		public String getAppointmentNo() {
			return appointmentNo;
		}

		public String getCancelReason() {
			return cancelReason;
		}

		public long getCancelTime() {
			return cancelTime;
		}

		public long getConfirm_time() {
			return confirm_time;
		}

		public String getCustomerage() {
			return customerage;
		}

		public String getDoctor() {
			return doctor;
		}

		public long getExpect_time() {
			return expect_time;
		}

		public String getHospital_name() {
			return hospital_name;
		}

		public String getId() {
			return id;
		}

		public int getIs_apply() {
			return is_apply;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public String getOffice() {
			return office;
		}

		public String getParentHospitalId() {
			return parentHospitalId;
		}

		public String getRemark() {
			return remark;
		}

		public String getSex() {
			return sex;
		}

		public int getStatus() {
			return status;
		}

		public String getSymptom() {
			return symptom;
		}

		 
		public void setAdd_time(long add_time) {
			this.add_time = add_time;
		}

		 
		public void setAppointSource(String appointSource) {
			this.appointSource = appointSource;
		}

		 
		public void setAppointmentId(String appointmentId) {
			this.appointmentId = appointmentId;
		}

		 
		public void setAppointmentNo(String appointmentNo) {
			this.appointmentNo = appointmentNo;
		}

		 
		public void setCancelReason(String cancelReason) {
			this.cancelReason = cancelReason;
		}

		 
		public void setCancelTime(long cancelTime) {
			this.cancelTime = cancelTime;
		}

		 
		public void setConfirm_time(long confirm_time) {
			this.confirm_time = confirm_time;
		}

		 
		public void setCustomerage(String customerage) {
			this.customerage = customerage;
		}

		 
		public void setDoctor(String doctor) {
			this.doctor = doctor;
		}

		 
		public void setExpect_time(long expect_time) {
			this.expect_time = expect_time;
		}

		 
		public void setHospital_name(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		 
		public void setId(String id) {
			this.id = id;
		}

		 
		public void setIs_apply(int is_apply) {
			this.is_apply = is_apply;
		}

		 
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		 
		public void setName(String name) {
			this.name = name;
		}

		 
		public void setOffice(String office) {
			this.office = office;
		}

		 
		public void setParentHospitalId(String parentHospitalId) {
			this.parentHospitalId = parentHospitalId;
		}

		 
		public void setRemark(String remark) {
			this.remark = remark;
		}

		 
		public void setSex(String sex) {
			this.sex = sex;
		}

		 
		public void setStatus(int status) {
			this.status = status;
		}

		 
		public void setSymptom(String symptom) {
			this.symptom = symptom;
		}

		/**
		 * Returns at once on null, leaving the same defaults as the empty constructor.
		 */
		public MyAppointmentListItem(JSONObject jsonObject) {
			if (jsonObject == null) return;
			id = jsonObject.optString("id");
			// optLong gives 0 for a missing or non-numeric key, so a 0 in any of these times
			// cannot be told apart from an absent value. A numeric string is parsed into a number.
			add_time = jsonObject.optLong("add_time");
			expect_time = jsonObject.optLong("expect_time");
			confirm_time = jsonObject.optLong("confirm_time");
			cancelTime = jsonObject.optLong("cancelTime");
			hospital_name = jsonObject.optString("hospital_name");
			// optInt gives 0 when the key is missing, so an absent status reads the same as status
			// 0; is_apply behaves the same way.
			status = jsonObject.optInt("status");
			name = jsonObject.optString("name");
			doctor = jsonObject.optString("doctor");
			office = jsonObject.optString("office");
			symptom = jsonObject.optString("symptom");
			customerage = jsonObject.optString("customerage");
			remark = jsonObject.optString("remark");
			is_apply = jsonObject.optInt("is_apply");
			// Read with optString, so a numeric 0 or 1 in the JSON becomes the text "0" or "1",
			// matching the field's string type.
			sex = jsonObject.optString("sex");
			mobile = jsonObject.optString("mobile");
			appointmentId = jsonObject.optString("appointmentId");
			cancelReason = jsonObject.optString("cancelReason");
			parentHospitalId = jsonObject.optString("parentHospitalId");
			appointmentNo = jsonObject.optString("appointmentNo");
			appointSource = jsonObject.optString("appointSource");
		}

		
	 

}
