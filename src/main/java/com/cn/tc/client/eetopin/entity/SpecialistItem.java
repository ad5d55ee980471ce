/*
 * Describes one doctor entry parsed from JSON, with separate morning and afternoon data: a stop
 * flag, a charge item id and a list of RegisterTypeItem entries for each half of the day. The
 * constructor copies the scalar keys through the setters, then builds both lists from the typesAM
 * and typesPM arrays in array order. Getters and setters pass the lists by reference, so code that
 * changes a list from getTypesAM or getTypesPM changes this item too.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialistItem implements Serializable
{
	public static final int AM_CHOSEN = 1;
	public static final int PM_CHOSEN = 2;
	private String content;
	private String doctorId;
	private String doctorName;
	private boolean isStopTreatAM;
	private boolean isStopTreatPM;
	private String officeId;
	private String registerChargeItemIdAM;
	private String registerChargeItemIdPM;
	private String spell;
	/**
	 * Not read from JSON by the constructor; it stays 0 until setStatus is called.
	 */
	private int status;
	private String title;
	private ArrayList<RegisterTypeItem> typesAM;
	private ArrayList<RegisterTypeItem> typesPM;

	public SpecialistItem(JSONObject jsonObject)
	{
		// A null argument returns before either list is created, so getTypesAM and getTypesPM
		// return null rather than an empty list in that case.
		if(jsonObject == null)
			return;
		setOfficeId(jsonObject.optString("officeId"));
		setDoctorId(jsonObject.optString("doctorId"));
		setDoctorName(jsonObject.optString("doctorName"));
		setSpell(jsonObject.optString("spell"));
		setStopTreatAM(jsonObject.optBoolean("isStopTreatAM"));
		setRegisterChargeItemIdAM(jsonObject.optString("registerChargeItemIdAM"));
		setStopTreatPM(jsonObject.optBoolean("isStopTreatPM"));
		setRegisterChargeItemIdPM(jsonObject.optString("registerChargeItemIdPM"));
		setTitle(jsonObject.optString("title"));
		setContent(jsonObject.optString("content"));
		// The list is created even when its key is missing or not an array, so a non-null JSON
		// object gives a non-null list, possibly empty; the same holds for typesPM below.
		typesAM = new ArrayList();
		JSONArray ja = jsonObject.optJSONArray("typesAM");
		if(ja != null)
			for(int i = 0; ; i++)
			{
				// Same bound as the PM loop below, written as an explicit break: for an array of 2
				// entries, i takes 0 and 1 and the loop stops when i reaches 2.
				if(i >= ja.length())
					break;
				JSONObject jo = ja.optJSONObject(i);
				RegisterTypeItem bean = new RegisterTypeItem(jo);
				typesAM.add(bean);
			}

		typesPM = new ArrayList();
		ja = jsonObject.optJSONArray("typesPM");
		if(ja != null)
			for(int i = 0; i < ja.length(); i++)
			{
				// optJSONObject returns null for an entry that is not a JSON object, and that null
				// is passed on to RegisterTypeItem as is.
				JSONObject jo = ja.optJSONObject(i);
				RegisterTypeItem bean = new RegisterTypeItem(jo);
				typesPM.add(bean);
			}

	}

	public String getContent()
	{
		return content;
	}

	public String getDoctorId()
	{
		return doctorId;
	}

	public String getDoctorName()
	{
		return doctorName;
	}

	public String getOfficeId()
	{
		return officeId;
	}

	public String getRegisterChargeItemIdAM()
	{
		return registerChargeItemIdAM;
	}

	public String getRegisterChargeItemIdPM()
	{
		return registerChargeItemIdPM;
	}

	public String getSpell()
	{
		return spell;
	}

	public int getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}

	public ArrayList<RegisterTypeItem> getTypesAM()
	{
		return typesAM;
	}

	public ArrayList<RegisterTypeItem> getTypesPM()
	{
		return typesPM;
	}

	public boolean isStopTreatAM()
	{
		return isStopTreatAM;
	}

	public boolean isStopTreatPM()
	{
		return isStopTreatPM;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setDoctorId(String doctorId)
	{
		this.doctorId = doctorId;
	}

	public void setDoctorName(String doctorName)
	{
		this.doctorName = doctorName;
	}

	public void setOfficeId(String officeId)
	{
		this.officeId = officeId;
	}

	public void setRegisterChargeItemIdAM(String registerChargeItemIdAM)
	{
		this.registerChargeItemIdAM = registerChargeItemIdAM;
	}

	public void setRegisterChargeItemIdPM(String registerChargeItemIdPM)
	{
		this.registerChargeItemIdPM = registerChargeItemIdPM;
	}

	public void setSpell(String spell)
	{
		this.spell = spell;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setStopTreatAM(boolean isStopTreatAM)
	{
		this.isStopTreatAM = isStopTreatAM;
	}

	public void setStopTreatPM(boolean isStopTreatPM)
	{
		this.isStopTreatPM = isStopTreatPM;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTypesAM(ArrayList<RegisterTypeItem> typesAM)
	{
		this.typesAM = typesAM;
	}

	public void setTypesPM(ArrayList<RegisterTypeItem> typesPM)
	{
		this.typesPM = typesPM;
	}
}
