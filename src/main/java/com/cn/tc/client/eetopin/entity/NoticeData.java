/*
 * Holds one notice: numeric ids, title, content, author, an attachment flag, a delete flag,
 * timestamps, and attachment info kept as raw text. The JSON constructor reads every field with
 * the lenient opt getters, so no key is required and parsing never throws.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticeData
  implements Serializable
{
  private int an_id;
  private int ent_id;
  private String title;
  private String content;
  private int author_id;
  private int has_att;
  private int is_del;
  private int op_user_id;
  /**
   * Both timestamps are held as int, not long, as read by optInt.
   */
  private int gmt_create;
  private int gmt_modified;
  /**
   * Kept as the text form of whatever the payload holds, so structured attachment data must be
   * parsed again by the caller.
   */
  private String files_info;
  private String author;

  public int getAn_id()
  {
    return this.an_id;
  }

  public String getAuthor() {
    return this.author;
  }

  public int getAuthor_id() {
    return this.author_id;
  }

  public String getContent() {
    return this.content;
  }

  public int getEnt_id() {
    return this.ent_id;
  }

  public String getFiles_info() {
    return this.files_info;
  }

  public int getGmt_create() {
    return this.gmt_create;
  }

  public int getGmt_modified() {
    return this.gmt_modified;
  }

  public int getHas_att() {
    return this.has_att;
  }

  public int getIs_del() {
    return this.is_del;
  }

  public int getOp_user_id() {
    return this.op_user_id;
  }

  public String getTitle() {
    return this.title;
  }

  public void setAn_id(int an_id) {
    this.an_id = an_id;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setAuthor_id(int author_id) {
    this.author_id = author_id;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setEnt_id(int ent_id) {
    this.ent_id = ent_id;
  }

  public void setFiles_info(String files_info) {
    this.files_info = files_info;
  }

  public void setGmt_create(int gmt_create) {
    this.gmt_create = gmt_create;
  }

  public void setGmt_modified(int gmt_modified) {
    this.gmt_modified = gmt_modified;
  }

  public void setHas_att(int has_att) {
    this.has_att = has_att;
  }

  public void setIs_del(int is_del) {
    this.is_del = is_del;
  }

  public void setOp_user_id(int op_user_id) {
    this.op_user_id = op_user_id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * With null input every field keeps its default of 0 or null.
   */
  public NoticeData(JSONObject j) {
    if (j == null) {
      return;
    }

    // optInt turns a missing or non-numeric value into 0, and also parses numeric strings, so "17"
    // becomes 17.
    this.an_id = j.optInt("an_id");
    this.ent_id = j.optInt("ent_id");
    this.title = j.optString("title");
    this.content = j.optString("content");
    this.author_id = j.optInt("author_id");
    this.has_att = j.optInt("has_att");
    this.is_del = j.optInt("is_del");
    this.op_user_id = j.optInt("op_user_id");
    this.gmt_create = j.optInt("gmt_create");
    this.gmt_modified = j.optInt("gmt_modified");
    // optString returns "" for a missing key, so check files_info for empty text, not null.
    this.files_info = j.optString("files_info");
    this.author = j.optString("author");
  }
}
