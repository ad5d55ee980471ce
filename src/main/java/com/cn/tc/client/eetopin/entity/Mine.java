/*
 * Holds one record with a serial string, a begin and an expiry time, a status and a score, parsed
 * from a JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Mine
  implements Serializable
{
  private String sn;
  private long beginTime;
  private int status;
  private double score;
  private long expiredTime;

  public long getBeginTime()
  {
    return this.beginTime;
  }

  public long getExpiredTime() {
    return this.expiredTime;
  }

  public double getScore() {
    return this.score;
  }

  public String getSn() {
    return this.sn;
  }

  public int getStatus() {
    return this.status;
  }

  public void setBeginTime(long beginTime) {
    this.beginTime = beginTime;
  }

  public void setExpiredTime(long expiredTime) {
    this.expiredTime = expiredTime;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * With null input every field keeps its default. Missing keys give "" for sn and 0 for the longs
   * and status, while optDouble gives NaN for a missing score, so check with Double.isNaN before
   * doing arithmetic.
   */
  public Mine(JSONObject j) {
    if (j == null) {
      return;
    }
    this.sn = j.optString("sn");
    this.beginTime = j.optLong("beginTime");
    this.status = j.optInt("status");
    this.score = j.optDouble("score");
    this.expiredTime = j.optLong("expiredTime");
  }
}
