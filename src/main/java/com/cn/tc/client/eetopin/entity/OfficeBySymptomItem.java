/*
 * Holds one office that matches a symptom, with its hospital and sub-hospital ids. Through
 * IPickerViewData it can be shown directly as an option in a picker view.
 */
package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

import org.json.JSONObject;

public class OfficeBySymptomItem
  implements Serializable, IPickerViewData
{
  private String officeId;
  private String officeName;
  private String hospitalId;
  private String subhospitalId;

  public String getHospitalId()
  {
    return this.hospitalId;
  }

  public String getOfficeId() {
    return this.officeId;
  }

  public String getOfficeName() {
    return this.officeName;
  }

  public String getSubhospitalId() {
    return this.subhospitalId;
  }

  public void setHospitalId(String hospitalId) {
    this.hospitalId = hospitalId;
  }

  public void setOfficeId(String officeId) {
    this.officeId = officeId;
  }

  public void setOfficeName(String officeName) {
    this.officeName = officeName;
  }

  public void setSubhospitalId(String subhospitalId) {
    this.subhospitalId = subhospitalId;
  }

  /**
   * With null input all four fields stay null. Otherwise missing keys become "".
   */
  public OfficeBySymptomItem(JSONObject j) {
    if (j == null) {
      return;
    }

    setOfficeId(j.optString("officeId"));
    setOfficeName(j.optString("officeName"));
    setHospitalId(j.optString("hospitalId"));
    setSubhospitalId(j.optString("subhospitalId"));
  }

  /**
   * The picker shows the office name as the option text; an item built from null input shows null.
   */
  @Override
  public String getPickerViewText()
  {
    return this.officeName;
  }
}
