package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Shown in a picker through getPickerViewText. Each constructor fills only its own subset of
 * fields, and the rest stay null.
 */
public class BranchItem implements Serializable,IPickerViewData {
	private String branchId;
	private String branchName;
	private String startTime;
	private String endTime;
	private String address;
	private String latitude;
	private String longitude;
	/**
	 * (开卡子库医院主键)
	 */
	private String openCardSubHospitalId;

	public BranchItem(String branchId, String branchName) {
		super();
		this.setBranchId(branchId);
		this.setBranchName(branchName);
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the branchId
	 */
	public String getBranchId() {
		return branchId;
	}

	/**
	 * @return the branchName
	 */
	public String getBranchName() {
		return branchName;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * Set only by the JSON constructor or by its setter.
	 */
	public String getOpenCardSubHospitalId() {
		return openCardSubHospitalId;
	}

	/**
	 * The picker shows branchName. A null name is passed through as is.
	 */
	@Override
	public String getPickerViewText() {
		return branchName;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param branchId
	 *            the branchId to set
	 */
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	/**
	 * @param branchName
	 *            the branchName to set
	 */
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param openCardSubHospitalId
	 *            the openCardSubHospitalId to set
	 */
	public void setOpenCardSubHospitalId(String openCardSubHospitalId) {
		this.openCardSubHospitalId = openCardSubHospitalId;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public BranchItem(String branchId, String branchName, String startTime,
			String endTime) {
		super();
		this.setBranchId(branchId);
		this.setBranchName(branchName);
		this.setStartTime(startTime);
		this.setEndTime(endTime);
	}

	public BranchItem(String branchId, String branchName, String latitude,
			String longitude, String address) {
		super();
		this.setBranchId(branchId);
		this.setBranchName(branchName);
		this.setLatitude(latitude);
		this.setLongitude(longitude);
		this.setAddress(address);
	}

	public BranchItem(JSONObject json) {
		// A null object leaves every field null instead of throwing.
		if (null == json) {
			return;
		}
		// Missing keys become empty strings, so branches built from JSON never hold null fields,
		// unlike those from the other constructors.
		this.setBranchId(json.optString("branchId"));
		this.setBranchName(json.optString("branchName"));
		this.setStartTime(json.optString("startTime"));
		this.setEndTime(json.optString("endTime"));
		this.setAddress(json.optString("address"));
		// Coordinates stay text here, so parse them before use.
		this.setLatitude(json.optString("latitude"));
		this.setLongitude(json.optString("longitude"));
		this.setOpenCardSubHospitalId(json.optString("openCardSubHospitalId"));
	}
}
