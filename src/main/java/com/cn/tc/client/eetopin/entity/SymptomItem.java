/*
 * Pairs a symptom id with its name, built either from two strings or from a JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SymptomItem implements Serializable
{
	private String symptomId;
	private String symptomName;

	public String getSymptomId()
	{
		return symptomId;
	}

	public String getSymptomName()
	{
		return symptomName;
	}
	public SymptomItem(String symptomId, String symptomName)
	{
		super();
		setSymptomId(symptomId);
		setSymptomName(symptomName);
	}
	public void setSymptomId(String symptomId)
	{
		this.symptomId = symptomId;
	}

	public void setSymptomName(String symptomName)
	{
		this.symptomName = symptomName;
	}

	public SymptomItem(JSONObject jsonObject)
	{
		// A null object leaves both fields null; otherwise a missing key gives an empty string.
		if(jsonObject == null)
			return;
		setSymptomId(jsonObject.optString("symptomId"));
		setSymptomName(jsonObject.optString("symptomName"));
	}

}
