/*
 * Turns one message JSON object into a flat set of fields, pulling the top-level message fields
 * and then the nested "content" object. Parsing stops at the first required key that is missing or
 * has the wrong type, because getInt, getLong, getJSONObject and getString throw JSONException.
 * The catch only prints the stack trace, so the object keeps whatever was set before the failure
 * and the rest stay null or 0. The no-argument constructor and the setters let callers build or
 * change a detail by hand.
 */
package com.cn.tc.client.eetopin.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetail
{
  private String msg_id;
  private String ent_id;
  private String user_id;
  private int msg_type;
  private int is_read;
  private String gmt_create;
  private String gmt_modified;
  private String headImageUrl;
  private String uid;
  private String uname;
  private String wcontent;
  /**
   * The JSON constructor always sets this to "" and never reads it from the payload.
   */
  private String w_gmt_create;
  private String wid;
  private String operation;
  private String sid;
  private String stitle;

  public MessageDetail() {
  }

  public String getEnt_id()
  {
    return this.ent_id;
  }

  public String getGmt_create() {
    return this.gmt_create;
  }

  public String getGmt_modified() {
    return this.gmt_modified;
  }

  public String getHeadImageUrl() {
    return this.headImageUrl;
  }

  public int getIs_read() {
    return this.is_read;
  }

  public String getMsg_id() {
    return this.msg_id;
  }

  public int getMsg_type() {
    return this.msg_type;
  }

  public String getOperation() {
    return this.operation;
  }

  public String getSid() {
    return this.sid;
  }
  public String getStitle() {
    return this.stitle;
  }
  public String getUid() {
    return this.uid;
  }
  public String getUname() {
    return this.uname;
  }
  public String getUser_id() {
    return this.user_id;
  }
  public String getW_gmt_create() {
    return this.w_gmt_create;
  }
  public String getWcontent() {
    return this.wcontent;
  }
  public String getWid() {
    return this.wid;
  }

  public void setEnt_id(String ent_id) {
    this.ent_id = ent_id;
  }

  public void setGmt_create(String gmt_create) {
    this.gmt_create = gmt_create;
  }

  public void setGmt_modified(String gmt_modified) {
    this.gmt_modified = gmt_modified;
  }

  public void setHeadImageUrl(String headImageUrl) {
    this.headImageUrl = headImageUrl;
  }

  public void setIs_read(int is_read) {
    this.is_read = is_read;
  }

  public void setMsg_id(String msg_id) {
    this.msg_id = msg_id;
  }

  public void setMsg_type(int msg_type) {
    this.msg_type = msg_type;
  }

  /**
   * Writes uname, the same field as setUname.
   */
  public void setName(String uname) {
    this.uname = uname;
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }
  public void setStitle(String stitle) {
    this.stitle = stitle;
  }
  public void setUid(String uid) {
    this.uid = uid;
  }
  public void setUname(String uname) {
    this.uname = uname;
  }
  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }
  public void setW_gmt_create(String w_gmt_create) {
    this.w_gmt_create = w_gmt_create;
  }
  public void setWcontent(String wcontent) {
    this.wcontent = wcontent;
  }
  public void setWid(String wid) {
    this.wid = wid;
  }
  public MessageDetail(JSONObject j) {
    // With null input nothing is parsed, and every field keeps its default: null for the strings
    // and 0 for the ints.
    if (j != null)
      try {
        this.msg_id = j.optString("msg_id");
        this.ent_id = j.optString("ent_id");
        this.user_id = j.optString("user_id");
        // Unlike the optString calls above, getInt throws when msg_type or is_read is missing or
        // not numeric, which skips every later field.
        this.msg_type = j.getInt("msg_type");
        this.is_read = j.getInt("is_read");
        Log.d("devuser", "MessageDetail----> " + j.getLong("gmt_create"));
        // Timestamps are read as longs and kept as their decimal text, so 1500000000000 becomes
        // "1500000000000"; a missing value throws and leaves both times null.
        this.gmt_create = (j.getLong("gmt_create") + "");
        this.gmt_modified = (j.getLong("gmt_modified") + "");
        JSONObject jsonObject = j.getJSONObject("content");
        if (jsonObject != null)
        {
          // getString throws if avtar_path is missing, so uid, uname, wcontent, wid and the rest
          // of the content fields stay null.
          this.headImageUrl = jsonObject.getString("avtar_path");
          this.uid = jsonObject.optString("uid");
          this.uname = jsonObject.optString("uname");
          this.wcontent = jsonObject.optString("wcontent");
          this.w_gmt_create = "";
          // "wid" may be either an object carrying "id" or a plain value
          JSONObject voiceobject = jsonObject.optJSONObject("wid");
          if (voiceobject != null)
          {
            this.wid = voiceobject.optString("id");
          } else
            this.wid = jsonObject.optString("wid");
          this.operation = jsonObject.optString("operation");
          this.sid = jsonObject.optString("sid");
          this.stitle = jsonObject.optString("stitle");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }
}
