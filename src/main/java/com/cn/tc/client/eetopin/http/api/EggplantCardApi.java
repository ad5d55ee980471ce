/*
 * Requests the card summary from app-api/card/summary. Before the base class encrypts the
 * parameters, the override adds deviceId to them, and bannerType can be fixed to "1".
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

/**
* @DESC   : 卡片概要接口
*/
public final class EggplantCardApi extends BaseEncryptApi {

    // banner类型
    private String bannerType;

    public EggplantCardApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/card/summary";
  }

  /**
   * deviceId goes to params before super.encryptParams runs.
   */
  @Override
  public final String encryptParams(HttpParams params) {
    params.put("deviceId", deviceId);
    return super.encryptParams(params);
  }

  /** banner类型 */
    public final void resetBannerType() {
    // Always writes "1", and there is no setter that takes another value. Until this is called,
    // bannerType stays null.
    this.bannerType = "1";
    }

}
