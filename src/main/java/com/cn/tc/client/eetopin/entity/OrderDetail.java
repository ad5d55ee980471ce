/*
 * Holds one line of an order: item name and unit, unit price, quantity, charge, discount rate,
 * discount charge, an amount field, and a patient id. The JSON constructor fills all nine fields
 * from same-named keys.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderDetail
  implements Serializable
{
  /**
   * The fields have package access, so code in this package can read or set them without the
   * accessors.
   */
  String itemName;
  String itemUnitName;
  float itemUnitPrice;
  /**
   * Held as text, so a caller that needs arithmetic on the quantity must parse it first.
   */
  String itemNum;
  float itemCharge;
  String discountRate;
  float usegive_amt;
  float discountCharge;
  String patientId;

  public float getDiscountCharge()
  {
    return this.discountCharge;
  }

  public String getDiscountRate() {
    return this.discountRate;
  }

  public float getItemCharge() {
    return this.itemCharge;
  }

  public String getItemName() {
    return this.itemName;
  }

  public String getItemNum() {
    return this.itemNum;
  }

  public String getItemUnitName() {
    return this.itemUnitName;
  }

  public float getItemUnitPrice() {
    return this.itemUnitPrice;
  }

  public String getPatientId() {
    return this.patientId;
  }

  public float getUsegive_amt() {
    return this.usegive_amt;
  }

  public void setDiscountCharge(float discountCharge) {
    this.discountCharge = discountCharge;
  }

  public void setDiscountRate(String discountRate) {
    this.discountRate = discountRate;
  }

  public void setItemCharge(float itemCharge) {
    this.itemCharge = itemCharge;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setItemNum(String itemNum) {
    this.itemNum = itemNum;
  }

  public void setItemUnitName(String itemUnitName) {
    this.itemUnitName = itemUnitName;
  }

  public void setItemUnitPrice(float itemUnitPrice) {
    this.itemUnitPrice = itemUnitPrice;
  }

  public void setPatientId(String patientId) {
    this.patientId = patientId;
  }

  public void setUsegive_amt(float usegive_amt) {
    this.usegive_amt = usegive_amt;
  }

  /**
   * j must not be null. Amounts are narrowed from double to float, so 12.34 is stored as about
   * 12.3400002. A missing or non-numeric amount gives 0.0.
   * itemNum and discountRate stay as text.
   */
  public OrderDetail(JSONObject j) {
    // Text fields come from optString, so missing keys give "" and never null.
    setItemName(j.optString("itemName"));
    setItemUnitName(j.optString("itemUnitName"));
    // optDouble also parses numeric strings, so an amount sent as "8.5" is stored as 8.5f.
    setItemUnitPrice((float)j.optDouble("itemUnitPrice", 0.0D));
    setItemNum(j.optString("itemNum"));
    setItemCharge((float)j.optDouble("itemCharge", 0.0D));
    setDiscountRate(j.optString("discountRate"));
    setDiscountCharge((float)j.optDouble("discountCharge", 0.0D));
    setPatientId(j.optString("patientId"));
    setUsegive_amt((float)j.optDouble("usegive_amt", 0.0D));
  }
}
