/*
 * Holds one entry of a friend-verification request: the other user's picture, nickname, id, mobile
 * and reason, plus status and merchant flags. One constructor parses a server JSON object; the
 * other builds a partial item from a nickname and a reason alone.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class NewVerifyFriendItem
{
  private String img;
  private String nick_name;
  private String to_mobile_uid;
  private String apply_reason;
  /**
   * Kept as an int from optInt, so a missing or non-numeric value reads as 0 and cannot be told
   * apart from a real 0.
   */
  private int apply_status;
  private String mobile;
  /**
   * Same optInt rule as apply_status: a missing flag reads as 0.
   */
  private int is_merchant;
  private String ent_id;
  private String merchant_id;

  public String getImg()
  {
    return this.img;
  }

  public String getNick_name() {
    return this.nick_name;
  }

  public String getTo_mobile_uid() {
    return this.to_mobile_uid;
  }

  public String getApply_reason() {
    return this.apply_reason;
  }

  public int getApply_status() {
    return this.apply_status;
  }

  public String getMobile() {
    return this.mobile;
  }

  public int getIs_merchant() {
    return this.is_merchant;
  }

  public String getEnt_id() {
    return this.ent_id;
  }

  public String getMerchant_id() {
    return this.merchant_id;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setNick_name(String nick_name) {
    this.nick_name = nick_name;
  }

  public void setTo_mobile_uid(String to_mobile_uid) {
    this.to_mobile_uid = to_mobile_uid;
  }

  public void setApply_reason(String apply_reason) {
    this.apply_reason = apply_reason;
  }

  public void setApply_status(int apply_status) {
    this.apply_status = apply_status;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setIs_merchant(int is_merchant) {
    this.is_merchant = is_merchant;
  }

  public void setEnt_id(String ent_id) {
    this.ent_id = ent_id;
  }

  public void setMerchant_id(String merchant_id) {
    this.merchant_id = merchant_id;
  }

  /**
   * The input must not be null. Missing strings become "" and missing numbers 0.
   */
  public NewVerifyFriendItem(JSONObject j) {
    this.img = j.optString("img");
    this.nick_name = j.optString("nick_name");
    this.to_mobile_uid = j.optString("to_mobile_uid");
    this.apply_reason = j.optString("apply_reason");
    this.apply_status = j.optInt("apply_status");
    this.mobile = j.optString("mobile");
    this.is_merchant = j.optInt("is_merchant");
    this.ent_id = j.optString("ent_id");
    this.merchant_id = j.optString("merchant_id");
  }
  /**
   * Sets only nickname and reason; every other string stays null and both ints stay 0, unlike the
   * JSON path, which gives "" and 0.
   */
  public NewVerifyFriendItem(String nick_name, String apply_reason) {
    this.nick_name = nick_name;
    this.apply_reason = apply_reason;
  }
}
