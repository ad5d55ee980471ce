/*
 * Holds a staff account's hospital and user details parsed from a JSON object, together with its
 * list of offices, and supplies text for a picker view. The outer object labels its picker row
 * with hospitalName and each nested office labels its row with officeName, so both the account
 * list and its office lists can be handed to the picker library. Parsing happens only in the
 * constructors; after that, values can be replaced through the setters.
 */
package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScmAccountInfo implements Serializable, IPickerViewData {

	private String accountId;
	private String groupHospitalId;
	private String hospitalId;
	private String hospitalName;
	private String parentHospitalId, parentHospitalName;
	private String userName;
	private String userPictureUrl, staffId;
	private List<HospitalOfficesBean> hospitalOffices;//科室列表

	/**
	 * A null JSON object returns at once, leaving every field null, hospitalOffices included; any
	 * other input gives a non-null office list, which is empty when "officeList" is missing.
	 */
	public ScmAccountInfo(JSONObject josn) {
		if (josn == null) return;
		setAccountId(josn.optString("accountId"));
		setUserPictureUrl(josn.optString("userPictureUrl"));
		setParentHospitalName(josn.optString("parentHospitalName"));
		setGroupHospitalId(josn.optString("groupHospitalId"));
		setUserName(josn.optString("userName"));
		setParentHospitalId(josn.optString("parentHospitalId"));
		setStaffId(josn.optString("staffId"));
		setHospitalId(josn.optString("hospitalId"));
		setHospitalName(josn.optString("hospitalName"));
		hospitalOffices = new ArrayList<>();
		// The offices are read from the key "officeList", even though the local variable has a
		// different name.
		JSONArray favoriteOffices = josn.optJSONArray("officeList");
		if (favoriteOffices!=null) {
			for (int i = 0; i < favoriteOffices.length(); i++) {
				// optJSONObject returns null for an element that is not an object. The bean
				// constructor then returns early, but the entry is still added with a null id and
				// name, so the list length always matches the array length.
				JSONObject officesBean =  favoriteOffices.optJSONObject(i);
				HospitalOfficesBean officebean = new HospitalOfficesBean(officesBean);
				hospitalOffices.add(officebean);
			}
		}
	}

	public String getAccountId() {
		return accountId;
	}
	public String getGroupHospitalId() {
		return groupHospitalId;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public List<HospitalOfficesBean> getHospitalOffices() {
		return hospitalOffices;
	}

	public String getParentHospitalId() {
		return parentHospitalId;
	}

	public String getParentHospitalName() {
		return parentHospitalName;
	}

	/**
	 * Returns the hospital name, which is null when the account was built from a null object.
	 */
	@Override
	public String getPickerViewText() {
		//这里可以定义你想要显示的文字
		return hospitalName;
	}

	public String getStaffId() {
		return staffId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPictureUrl() {
		return userPictureUrl;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setGroupHospitalId(String groupHospitalId) {
		this.groupHospitalId = groupHospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setHospitalOffices(List<HospitalOfficesBean> hospitalOffices) {
		this.hospitalOffices = hospitalOffices;
	}
	public void setParentHospitalId(String parentHospitalId) {
		this.parentHospitalId = parentHospitalId;
	}
	public void setParentHospitalName(String parentHospitalName) {
		this.parentHospitalName = parentHospitalName;
	}
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPictureUrl(String userPictureUrl) {
		this.userPictureUrl = userPictureUrl;
	}
	/**
	 * One office of the account, parsed from an element of "officeList"; it labels its picker row
	 * with officeName.
	 */
	public static class HospitalOfficesBean implements Serializable, IPickerViewData {
		/**
		 * "officeId": "", "officeName": ""
		 */

		private String officeId;
		private String officeName;

		/**
		 * A null object leaves both fields null. A missing key is different: optString turns it
		 * into an empty string.
		 */
		public HospitalOfficesBean(JSONObject josn) {
			if(josn==null) return;
			setOfficeId(josn.optString("officeId"));
			setOfficeName(josn.optString("officeName"));
		}

		public String getOfficeId() {
			return officeId;
		}
		public String getOfficeName() {
			return officeName;
		}
		@Override
		public String getPickerViewText() {
			return officeName;
		}
		public void setOfficeId(String officeId) {
			this.officeId = officeId;
		}
		public void setOfficeName(String officeName) {
			this.officeName = officeName;
		}
	}
}
