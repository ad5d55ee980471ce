/*
 * Describes one material's catalogue details read from JSON, with two nested bean types for
 * description entries and unit rules. The JSON constructor fills scalar fields through the
 * setters, converts materialPicUrls into a list of strings and materialDescInfos into
 * MaterialDescInfosBean objects. The no-arg constructor and a null JSON object both leave every
 * field at its default, with all three lists null.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialInfo implements Serializable {

	private int attType;
	private String brandName;
	private String materialModel;
	private String materialSpec;
	private String materialId;
	private String materialUnit;
	private String materialCode;
	private String medicalName;
	private String registerNo;
	private int equipType;
	private String produceArea;
	private String manufacturer;
	private String companyGeneralName;
	private String materialName;
	private String materialDes;
	/**
	 * When the JSON lacks materialPrice, optDouble gives NaN rather than 0, so callers formatting
	 * or comparing the price should expect NaN.
	 */
	private double materialPrice;
	/**
	 * Null when the JSON had no materialPicUrls array, otherwise a list with one entry per array
	 * element, possibly empty.
	 */
	private List<String> materialPicUrls;
	/**
	 * Null when materialDescInfos is absent or empty, otherwise one bean per array index.
	 */
	private List<MaterialDescInfosBean> materialDescInfos;
	private List<MaterialUnitRulesBean> materialUnitRules;

	/**
	 * Leaves all fields at defaults; the three list fields stay null.
	 */
	public MaterialInfo() {
	}

	public int getAttType() {
		return attType;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getCompanyGeneralName() {
		return companyGeneralName;
	}

	public int getEquipType() {
		return equipType;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public String getMaterialDes() {
		return materialDes;
	}

	public List<MaterialDescInfosBean> getMaterialDescInfos() {
		return materialDescInfos;
	}

	public String getMaterialId() {
		return materialId;
	}

	public String getMaterialModel() {
		return materialModel;
	}

	public String getMaterialName() {
		return materialName;
	}

	public List<String> getMaterialPicUrls() {
		return materialPicUrls;
	}

	public double getMaterialPrice() {
		return materialPrice;
	}

	public String getMaterialSpec() {
		return materialSpec;
	}

	public String getMaterialUnit() {
		return materialUnit;
	}

	public List<MaterialUnitRulesBean> getMaterialUnitRules() {
		return materialUnitRules;
	}

	public String getMedicalName() {
		return medicalName;
	}

	public String getProduceArea() {
		return produceArea;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setAttType(int attType) {
		this.attType = attType;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCompanyGeneralName(String companyGeneralName) {
		this.companyGeneralName = companyGeneralName;
	}

	public void setEquipType(int equipType) {
		this.equipType = equipType;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public void setMaterialDes(String materialDes) {
		this.materialDes = materialDes;
	}

	public void setMaterialDescInfos(List<MaterialDescInfosBean> materialDescInfos) {
		this.materialDescInfos = materialDescInfos;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setMaterialModel(String materialModel) {
		this.materialModel = materialModel;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public void setMaterialPicUrls(List<String> materialPicUrls) {
		this.materialPicUrls = materialPicUrls;
	}

	public void setMaterialPrice(double materialPrice) {
		this.materialPrice = materialPrice;
	}

	public void setMaterialSpec(String materialSpec) {
		this.materialSpec = materialSpec;
	}

	public void setMaterialUnit(String materialUnit) {
		this.materialUnit = materialUnit;
	}

	public void setMaterialUnitRules(List<MaterialUnitRulesBean> materialUnitRules) {
		this.materialUnitRules = materialUnitRules;
	}

	public void setMedicalName(String medicalName) {
		this.medicalName = medicalName;
	}

	public void setProduceArea(String produceArea) {
		this.produceArea = produceArea;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

	/**
	 * A null object returns early, same as the no-arg constructor; otherwise missing string keys
	 * become empty strings and missing int keys 0.
	 */
	public MaterialInfo(JSONObject obj) {
		if (obj == null) {
			return;
		}
		setAttType(obj.optInt("attType"));

		setBrandName(obj.optString("brandName"));

		setMaterialDes(obj.optString("materialDes"));

		setMaterialModel(obj.optString("materialModel"));

		setMaterialSpec(obj.optString("materialSpec"));

		setMaterialCode(obj.optString("materialCode"));

		setMedicalName(obj.optString("medicalName"));

		setMaterialId(obj.optString("materialId"));
		setMaterialUnit(obj.optString("materialUnit"));

		JSONArray materialPicUrlsArray = obj.optJSONArray("materialPicUrls");
		List<String> materialPicUrlsArrayList = null;
		// The list is created whenever the array exists, even empty, so an empty JSON array yields
		// an empty list while a missing key yields null; this differs from the description list
		// below, which stays null for an empty array.
		if (materialPicUrlsArray != null) {
			materialPicUrlsArrayList = new ArrayList<>();
			for (int i = 0; i < materialPicUrlsArray.length(); i++) {
				// Each element is cast to String, so the array must hold only strings.
				materialPicUrlsArrayList.add((String) materialPicUrlsArray.opt(i));
			}
		}
		setMaterialPicUrls(materialPicUrlsArrayList);
		setManufacturer(obj.optString("manufacturer"));
		setMaterialPrice(obj.optDouble("materialPrice"));
		setRegisterNo(obj.optString("registerNo"));
		setMaterialName(obj.optString("materialName"));
		setEquipType(obj.optInt("equipType"));

		setProduceArea(obj.optString("produceArea"));
		setCompanyGeneralName(obj.optString("companyGeneralName"));

		JSONArray descInfosArr = obj.optJSONArray("materialDescInfos");
		List<MaterialDescInfosBean> materialDescInfos = null;
		// 解析ArrayList
		int length = 0;
		// Both a missing and an empty array leave materialDescInfos null, so callers need a null
		// check rather than an empty-list check.
		if (descInfosArr != null && descInfosArr.length() > 0) {
			materialDescInfos = new ArrayList<>();
			// length serves as the array index here, walking 0 to length()-1; for a three-element
			// array it creates three beans in array order.
			while (length < descInfosArr.length()) {
				JSONObject descObj = descInfosArr.optJSONObject(length);
				MaterialDescInfosBean materialDescInfosBean = new MaterialDescInfosBean(descObj);
				materialDescInfos.add(materialDescInfosBean);
				length++;
			}
		}
		setMaterialDescInfos(materialDescInfos);

	}

	/**
	 * One description entry: a function name and a description name read as strings.
	 */
	public static class MaterialDescInfosBean implements Serializable {
		private String materialFunctionName;
		private String materialDescName;

		public String getMaterialDescName() {
			return materialDescName;
		}

		public String getMaterialFunctionName() {
			return materialFunctionName;
		}

		public void setMaterialDescName(String materialDescName) {
			this.materialDescName = materialDescName;
		}

		public void setMaterialFunctionName(String materialFunctionName) {
			this.materialFunctionName = materialFunctionName;
		}

		/**
		 * Reads both keys with optString; obj is used directly, so it must be non-null.
		 */
		public MaterialDescInfosBean(JSONObject obj) {
			setMaterialFunctionName(obj.optString("materialFunctionName"));
			setMaterialDescName(obj.optString("materialDescName"));
		}
	}

	/**
	 * One unit rule holding unitDenary, unitLevel and unitName; it has no JSON constructor, so
	 * each value is set through its setters.
	 */
	public static class MaterialUnitRulesBean {
		private int unitDenary;
		private int unitLevel;
		private String unitName;

		public int getUnitDenary() {
			return unitDenary;
		}

		public int getUnitLevel() {
			return unitLevel;
		}

		public String getUnitName() {
			return unitName;
		}

		public void setUnitDenary(int unitDenary) {
			this.unitDenary = unitDenary;
		}

		public void setUnitLevel(int unitLevel) {
			this.unitLevel = unitLevel;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}
	}

}
