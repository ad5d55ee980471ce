package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An office that takes appointments (初诊/预约), with its registration charge: hospital and
 * sub-hospital, office, age limits, charge item and prices (kept as the server's text). The
 * office picker shows the office name. A null object leaves every field null.
 */
public class AppointOfficeItem implements Serializable, IPickerViewData {
	private String hospitalId;
	private String subHospitalId;
	private String officeId;
	private String officeName;
	private String minAge;
	private String maxAge;
	private String item;
	private String itemId;
	private String price;
	private String unitPrice;
	private String treatmentFeeChargeItemId;

	public AppointOfficeItem(JSONObject json) {
		if (json == null) {
			return;
		}
		hospitalId = json.optString("hospitalId");
		subHospitalId = json.optString("subHospitalId");
		officeId = json.optString("officeId");
		officeName = json.optString("officeName");
		minAge = json.optString("minAge");
		maxAge = json.optString("maxAge");
		item = json.optString("item");
		itemId = json.optString("itemId");
		price = json.optString("price");
		unitPrice = json.optString("unitPrice");
		treatmentFeeChargeItemId = json.optString("treatmentFeeChargeItemId");
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getSubHospitalId() {
		return subHospitalId;
	}

	public String getOfficeId() {
		return officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getMinAge() {
		return minAge;
	}

	public String getMaxAge() {
		return maxAge;
	}

	public String getItem() {
		return item;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPrice() {
		return price;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getTreatmentFeeChargeItemId() {
		return treatmentFeeChargeItemId;
	}

	@Override
	public String getPickerViewText() {
		return officeName;
	}
}
