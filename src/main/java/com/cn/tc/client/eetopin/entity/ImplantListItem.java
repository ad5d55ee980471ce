/*
 * Holds one implant archive row built from a JSON object: the constructor reads seven keys through
 * the setters, and the getters and setters then expose the values unchanged.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class ImplantListItem {
	private String archiveId;
	private String doctorName;
	private String toothBit;
	private long createTime;
	private String hospitalName;
	private String hospitalId;
	private String status;

	/**
	 * A null object returns early and leaves every String field null and createTime 0; for a
	 * non-null object a missing key gives an empty string through optString or 0 through optLong,
	 * so the two cases differ in what callers see.
	 */
	public ImplantListItem(JSONObject obj) {
		if (obj == null) {
			return;
		}
		setArchiveId(obj.optString("archiveId"));
		setDoctorName(obj.optString("doctorName"));
		setToothBit(obj.optString("toothBit"));
		setCreateTime(obj.optLong("createTime"));
		setHospitalName(obj.optString("hospitalName"));
		setHospitalId(obj.optString("hospitalId"));
		setStatus(obj.optString("status"));
	}

	public String getArchiveId() {
		return archiveId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getStatus() {
		return status;
	}

	public String getToothBit() {
		return toothBit;
	}

	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToothBit(String toothBit) {
		this.toothBit = toothBit;
	}
}
