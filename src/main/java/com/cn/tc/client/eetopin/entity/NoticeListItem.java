/*
 * Holds one row of a notice list: an update time, a hospital name, and a type name and icon,
 * parsed from JSON with the strict getters.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListItem
  implements Serializable
{
  private long updateTime;
  private String hospital_name;
  private String type_name;
  private String type_icon;

  public NoticeListItem() {
  }

  public String getHospital_name()
  {
    return this.hospital_name;
  }

  public String getType_icon() {
    return this.type_icon;
  }

  public String getType_name() {
    return this.type_name;
  }

  public long getUpdateTime() {
    return this.updateTime;
  }

  public void setHospital_name(String hospital_name) {
    this.hospital_name = hospital_name;
  }

  public void setType_icon(String type_icon) {
    this.type_icon = type_icon;
  }

  public void setType_name(String type_name) {
    this.type_name = type_name;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public NoticeListItem(JSONObject j)
  {
    // Keys are read in a fixed order, and each getter throws if its key is missing. The catch only
    // prints the trace, so a missing updateTime leaves all four fields at default, while a missing
    // type_icon leaves only that one null.
    try {
      this.updateTime = j.getLong("updateTime");
      this.hospital_name = j.getString("hospital_name");
      this.type_name = j.getString("type_name");
      this.type_icon = j.getString("type_icon");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
