/*
 * Holds a card's name, two number strings and an integer type, parsed from a JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MyCard
  implements Serializable
{
  private String name;
  private String card_no;
  private String savaidCardNo;
  private int type;

  public String getCard_no()
  {
    return this.card_no;
  }

  public String getName() {
    return this.name;
  }

  public String getSavaidCardNo() {
    return this.savaidCardNo;
  }

  public int getType() {
    return this.type;
  }

  public void setCard_no(String card_no) {
    this.card_no = card_no;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSavaidCardNo(String savaidCardNo) {
    this.savaidCardNo = savaidCardNo;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * With null input the fields stay null and 0. Otherwise missing strings become "" and a missing
   * or non-numeric type becomes 0.
   */
  public MyCard(JSONObject j) {
    if (j == null) {
      return;
    }

    this.name = j.optString("name");
    this.card_no = j.optString("card_no");
    this.savaidCardNo = j.optString("savaidCardNo");
    this.type = j.optInt("type");
  }
}
