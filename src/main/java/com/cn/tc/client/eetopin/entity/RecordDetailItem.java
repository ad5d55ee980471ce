/*
 * Builds the detail view of one visit record from a server JSON object. The constructor copies
 * twelve string fields with optString. It then fills four lists (diagnosisList, checkList,
 * treatmentList, planList) by wrapping each element of the matching JSON array in an EMediaItem.
 * Every other method is a plain getter or setter over those fields, with no parsing or checking of
 * its own.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊记录详情信息
 *
 */
public class RecordDetailItem implements Serializable{
	private String receptionId;	//就诊id

	private String receptionDate;//就诊日期

	private String docotrName;//医生名称

	private String patientName;//患者名称

	private String parentHospitalName;//大医院名称

	private String hospitalId;//小医院id

	private String hospitalName;//小医院名称

	private String chiefComplaint;// 主诉

	private String pastHistory;// 既往史

	private String historyOfPresentIllness;// 现病史

	private String receptionWeek;//就诊星期

	private String age;// 年龄

	public RecordDetailItem(JSONObject jsonObject){
		// A null object returns before anything is set, so every field stays null, the four lists
		// included. Callers of the list getters must then check for null; any non-null object
		// always yields non-null lists.
		if(null==jsonObject){
			return;
		}
		// optString gives an empty string for a missing key and the value's text for non-string
		// values, so a JSON number 35 under "age" is stored as "35"; with a non-null object none
		// of these string fields ends up null.
		this.setReceptionId(jsonObject.optString("receptionId"));
		this.setReceptionDate(jsonObject.optString("receptionDate"));
		this.setDocotrName(jsonObject.optString("docotrName"));
		this.setPatientName(jsonObject.optString("patientName"));
		this.setParentHospitalName(jsonObject.optString("parentHospitalName"));
		this.setHospitalId(jsonObject.optString("hospitalId"));
		this.setHospitalName(jsonObject.optString("hospitalName"));
		this.setChiefComplaint(jsonObject.optString("chiefComplaint"));
		this.setPastHistory(jsonObject.optString("pastHistory"));
		this.setHistoryOfPresentIllness(jsonObject.optString("historyOfPresentIllness"));
		this.setReceptionWeek(jsonObject.optString("receptionWeek"));
		this.setAge(jsonObject.optString("age"));
		// The lists are created before any array is read, so a missing or non-array key leaves
		// that list empty rather than null.
		diagnosisList = new ArrayList<EMediaItem>();
		checkList = new ArrayList<EMediaItem>();
		treatmentList = new ArrayList<EMediaItem>();
		planList = new ArrayList<EMediaItem>();
		// optJSONArray returns null when the key is absent or holds something other than an array,
		// and this check turns that case into an empty list.
		JSONArray dArray = jsonObject.optJSONArray("diagnosisList");
		if(null!=dArray){
			// The try wraps the whole loop. If getJSONObject throws because an element is not an
			// object, the loop stops there: items already added stay, later ones are skipped, and
			// the trace is printed instead of the exception reaching the caller. For an array
			// [obj, 5, obj] the list ends with one item.
			try {
				for(int index=0;index<dArray.length();index++){
					JSONObject item=dArray.getJSONObject(index);
					EMediaItem ei=new EMediaItem(item);
					diagnosisList.add(ei);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Same pattern as the diagnosis array, feeding checkList; a bad element here does not
		// affect the other three lists.
		JSONArray cArray = jsonObject.optJSONArray("checkList");
		if(null!=cArray){
			try {
				for(int index=0;index<cArray.length();index++){
					JSONObject item=cArray.getJSONObject(index);
					EMediaItem ei=new EMediaItem(item);
					checkList.add(ei);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Same pattern again, feeding treatmentList.
		JSONArray tArray = jsonObject.optJSONArray("treatmentList");
		if(null!=tArray){
			try {
				for(int index=0;index<tArray.length();index++){
					JSONObject item=tArray.getJSONObject(index);
					EMediaItem ei=new EMediaItem(item);
					treatmentList.add(ei);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Same pattern again, feeding planList.
		JSONArray pArray = jsonObject.optJSONArray("planList");
		if(null!=pArray){
			try {
				for(int index=0;index<pArray.length();index++){
					JSONObject item=pArray.getJSONObject(index);
					EMediaItem ei=new EMediaItem(item);
					planList.add(ei);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查
	 */
	private ArrayList<EMediaItem> checkList;

	/**
	 * 诊断例表
	 */
	private ArrayList<EMediaItem> diagnosisList;

	/**
	 * 处方列表
	 */
	private ArrayList<EMediaItem> treatmentList;

	/**
	 * 医嘱列表
	 */
	private ArrayList<EMediaItem> planList;

	public String getAge() {
		return age;
	}

	/**
	 * Returns the held list itself, so items a caller adds or removes through it change this
	 * record; the same holds for the other list getters.
	 */
	public ArrayList<EMediaItem> getCheckList() {
		return checkList;
	}

	public String getChiefComplaint() {
		return chiefComplaint;
	}

	public ArrayList<EMediaItem> getDiagnosisList() {
		return diagnosisList;
	}

	public String getDocotrName() {
		return docotrName;
	}

	public String getHistoryOfPresentIllness() {
		return historyOfPresentIllness;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getParentHospitalName() {
		return parentHospitalName;
	}

	public String getPastHistory() {
		return pastHistory;
	}

	public String getPatientName() {
		return patientName;
	}

	public ArrayList<EMediaItem> getPlanList() {
		return planList;
	}

	public String getReceptionDate() {
		return receptionDate;
	}

	public String getReceptionId() {
		return receptionId;
	}

	public String getReceptionWeek() {
		return receptionWeek;
	}

	public ArrayList<EMediaItem> getTreatmentList() {
		return treatmentList;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Replaces the list reference outright; passing null here makes getCheckList return null even
	 * for a record built from a non-null object.
	 */
	public void setCheckList(ArrayList<EMediaItem> checkList) {
		this.checkList = checkList;
	}

	public void setChiefComplaint(String chiefComplaint) {
		this.chiefComplaint = chiefComplaint;
	}

	public void setDiagnosisList(ArrayList<EMediaItem> diagnosisList) {
		this.diagnosisList = diagnosisList;
	}

	public void setDocotrName(String docotrName) {
		this.docotrName = docotrName;
	}

	public void setHistoryOfPresentIllness(String historyOfPresentIllness) {
		this.historyOfPresentIllness = historyOfPresentIllness;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setParentHospitalName(String parentHospitalName) {
		this.parentHospitalName = parentHospitalName;
	}

	public void setPastHistory(String pastHistory) {
		this.pastHistory = pastHistory;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setPlanList(ArrayList<EMediaItem> planList) {
		this.planList = planList;
	}

	public void setReceptionDate(String receptionDate) {
		this.receptionDate = receptionDate;
	}

	public void setReceptionId(String receptionId) {
		this.receptionId = receptionId;
	}

	public void setReceptionWeek(String receptionWeek) {
		this.receptionWeek = receptionWeek;
	}

	public void setTreatmentList(ArrayList<EMediaItem> treatmentList) {
		this.treatmentList = treatmentList;
	}
}
