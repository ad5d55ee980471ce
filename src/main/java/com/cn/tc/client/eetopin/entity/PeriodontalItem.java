package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 牙周档案列表项
 * 
 */
public class PeriodontalItem implements Serializable {

	/** 档案ID **/
	private String archiveId;
	/** 医院名称 **/
	private String hospitalName;
	/** 诊所id **/
	private String hospitalId;
	/** 医生名字 **/
	private String doctor;
	/** 创建/修改时间 **/
	private long time;
	/** 患者姓名 **/
	private String patientName;

	/**
	 * 
	 * PeriodontalItem:构造方法.
	 */
	public PeriodontalItem(JSONObject json) {

		// A null object leaves the string fields null and time 0.
		if (json == null) {
			return;
		}

		// JSON keys are snake_case but the fields are camelCase. Keep both sides of each mapping
		// in step.
		setArchiveId(json.optString("archive_id"));
		setHospitalName(json.optString("hospital_name"));
		setHospitalId(json.optString("hospital_id"));
		setDoctor(json.optString("doctor"));
		// A missing or non-numeric "time" becomes 0, which is indistinguishable from a real 0.
		setTime(json.optLong("time"));
		setPatientName(json.optString("patient_name"));

	}

	/**
	 * 获取archiveId
	 * 
	 * @return the archiveId
	 */
	public String getArchiveId() {
		return archiveId;
	}

	/**
	 * 获取doctor
	 * 
	 * @return the doctor
	 */
	public String getDoctor() {
		return doctor;
	}

	/**
	 * 获取hospitalId
	 * 
	 * @return the hospitalId
	 */
	public String getHospitalId() {
		return hospitalId;
	}

	/**
	 * 获取hospitalName
	 * 
	 * @return the hospitalName
	 */
	public String getHospitalName() {
		return hospitalName;
	}

	public String getPatientName() {
		return patientName;
	}

	/**
	 * 获取time
	 * 
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param archiveId
	 *            the archiveId to set
	 */
	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	/**
	 * @param doctor
	 *            the doctor to set
	 */
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	/**
	 * @param hospitalId
	 *            the hospitalId to set
	 */
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	/**
	 * @param hospitalName
	 *            the hospitalName to set
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

}
