/*
 * Describes one office parsed from JSON together with its doctors, and supplies the office name as
 * the text a picker list shows through IPickerViewData. The constructor copies the scalar keys
 * through the setters and turns each element of the doctorArr array into a SpecialistItem, keeping
 * array order. The age limits stay strings exactly as received.
 */
package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialistOfficeItem implements Serializable, IPickerViewData
{
	private ArrayList<SpecialistItem> doctorArr;
	private String hospitalId;
	private String img;
	private String maxAge;
	private String minAge;
	private String officeId;
	private String officeName;
	private String subHospitalId;

	public SpecialistOfficeItem(JSONObject jsonObject)
	{
		// With a null argument every field, doctorArr included, stays null.
		if(jsonObject == null)
			return;
		setHospitalId(jsonObject.optString("hospitalId"));
		setSubHospitalId(jsonObject.optString("subHospitalId"));
		setOfficeId(jsonObject.optString("officeId"));
		setOfficeName(jsonObject.optString("officeName"));
		setMinAge(jsonObject.optString("minAge"));
		setMaxAge(jsonObject.optString("maxAge"));
		setImg(jsonObject.optString("img"));
		doctorArr = new ArrayList();
		JSONArray ja = jsonObject.optJSONArray("doctorArr");
		if(ja != null)
			for(int i = 0; i < ja.length(); i++)
			{
				// An element that is not a JSON object gives null here, which SpecialistItem
				// accepts by returning early. The list then holds an item whose fields are all
				// null, including its two type lists.
				JSONObject jo = ja.optJSONObject(i);
				SpecialistItem bean = new SpecialistItem(jo);
				doctorArr.add(bean);
			}

	}

	public ArrayList<SpecialistItem> getDoctorArr()
	{
		return doctorArr;
	}

	public String getHospitalId()
	{
		return hospitalId;
	}

	public String getImg()
	{
		return img;
	}

	public String getMaxAge()
	{
		return maxAge;
	}

	public String getMinAge()
	{
		return minAge;
	}

	public String getOfficeId()
	{
		return officeId;
	}

	public String getOfficeName()
	{
		return officeName;
	}

	/**
	 * Picker display text; after the null-argument constructor officeName is null, so this returns
	 * null.
	 */
	@Override
	public String getPickerViewText()
	{
		 return this.officeName;
	}

	public String getSubHospitalId()
	{
		return subHospitalId;
	}

	public void setDoctorArr(ArrayList<SpecialistItem> doctorArr)
	{
		this.doctorArr = doctorArr;
	}

	public void setHospitalId(String hospitalId)
	{
		this.hospitalId = hospitalId;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public void setMaxAge(String maxAge)
	{
		this.maxAge = maxAge;
	}

	public void setMinAge(String minAge)
	{
		this.minAge = minAge;
	}

	public void setOfficeId(String officeId)
	{
		this.officeId = officeId;
	}

	public void setOfficeName(String officeName)
	{
		this.officeName = officeName;
	}

	public void setSubHospitalId(String subHospitalId)
	{
		this.subHospitalId = subHospitalId;
	}

}
