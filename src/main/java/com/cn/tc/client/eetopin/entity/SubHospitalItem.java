/*
 * Holds the name and ids of one sub-hospital and supplies the name as picker text. It can be built
 * from three strings through the setters, or from a JSON object whose missing keys become empty
 * strings.
 */
package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

import org.json.JSONObject;

public class SubHospitalItem implements IPickerViewData
{
	String subHospitalName;
    String subHospitalId;
        //所属院区
    String hospitalId;
    public SubHospitalItem(String subHospitalName, String subHospitalId, String hospitalId)
	{
		super();
		setSubHospitalName(subHospitalName);
		setSubHospitalId(subHospitalId);
		setHospitalId(hospitalId);
	}

	public String getHospitalId()
	{
		return hospitalId;
	}

	@Override
	public String getPickerViewText()
	{
		return subHospitalName;
	}

	public String getSubHospitalId()
	{
		return subHospitalId;
	}

	public String getSubHospitalName()
	{
		return subHospitalName;
	}

	public void setHospitalId(String hospitalId)
	{
		this.hospitalId = hospitalId;
	}

	public void setSubHospitalId(String subHospitalId)
	{
		this.subHospitalId = subHospitalId;
	}

	public void setSubHospitalName(String subHospitalName)
	{
		this.subHospitalName = subHospitalName;
	}

    /**
     * No null check here: a null argument throws NullPointerException on the first optString call.
     * Fields are assigned directly, without the setters used by the other constructor.
     */
    public SubHospitalItem(JSONObject jsonObject) {
	    subHospitalName =  jsonObject.optString("subHospitalName");
	    subHospitalId =  jsonObject.optString("subHospitalId");
	    hospitalId =  jsonObject.optString("hospitalId");
    }
}
