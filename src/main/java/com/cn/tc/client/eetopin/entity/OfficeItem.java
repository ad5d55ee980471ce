/*
 * Holds an office id and name parsed from a JSON object, and returns the name from toString.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class OfficeItem
  implements Serializable
{
  private String office_id;
  private String office_name;

  public String getOffice_id()
  {
    return this.office_id;
  }

  public String getOffice_name() {
    return this.office_name;
  }

  public void setOffice_id(String office_id) {
    this.office_id = office_id;
  }

  public void setOffice_name(String office_name) {
    this.office_name = office_name;
  }

  public OfficeItem(JSONObject j) {
    if (j == null) {
      return;
    }

    setOffice_id(j.optString("office_id"));
    setOffice_name(j.optString("office_name"));
  }
  /**
   * Returns the name, so a list adapter that shows items through toString shows the office name.
   * It returns null for an item built from null input.
   */
  @Override
  public String toString() {
    return this.office_name;
  }
}
