/*
 * Parses one bookable session from the server's JSON. Each field is read once in the constructor
 * and then only exposed through getters. The date is held as a long, while the start and end times
 * stay as the server's text. Being Serializable lets the whole object travel inside an Intent
 * extra.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A doctor's bookable session (预约号源): hospital, branch and office, doctor, date, period
 * ("0" morning, else afternoon), and the hours numbers are taken. The chosen one is
 * passed on as the "reservationData" extra.
 */
public class AppointReservationItem implements Serializable {
	private String appointmentId;
	private String hospitalId;
	private String subHospitalId;
	private String subHospitalName;
	private String branchId;
	private String officeId;
	private String officeName;
	private String doctorId;
	private String doctorName;
	private long date;
	private String registerPeriod;
	private String startTime;
	private String endTime;

	/**
	 * json must be non-null, because there is no null check. Missing text keys become "".
	 */
	public AppointReservationItem(JSONObject json) {
		appointmentId = json.optString("appointmentId");
		hospitalId = json.optString("hospitalId");
		subHospitalId = json.optString("subHospitalId");
		subHospitalName = json.optString("subHospitalName");
		branchId = json.optString("branchId");
		officeId = json.optString("officeId");
		officeName = json.optString("officeName");
		doctorId = json.optString("doctorId");
		doctorName = json.optString("doctorName");
		// optLong gives 0 when the key is missing or cannot be read as a number.
		date = json.optLong("date");
		registerPeriod = json.optString("registerPeriod");
		startTime = json.optString("startTime");
		endTime = json.optString("endTime");
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getSubHospitalId() {
		return subHospitalId;
	}

	public String getSubHospitalName() {
		return subHospitalName;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getOfficeId() {
		return officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public long getDate() {
		return date;
	}

	/**
	 * Returned as raw text, so callers compare strings rather than numbers.
	 */
	public String getRegisterPeriod() {
		return registerPeriod;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
