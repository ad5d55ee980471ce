/*
 * Builds the SMS code login request for app-api/auth/mobile-login. It carries the phone, code, a
 * personal info flag and a login scene. The override adds deviceId to the parameters before the
 * base class encrypts them.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

/**
* @DESC   : 短信验证码登录
*/
public final class SmsLoginApi extends BaseEncryptApi {

    // 校验验证码
    private String code;
    // 手机号
    private String mobile;
    // 是否获取个人详情
    private String personalInfo;
    // 登录场景码
    private int scene;

    @Override
    public final String getApi() {
        return "app-api/auth/mobile-login";
    }

  /** 校验验证码 */
    public final void setCode(String code) {
        this.code = code;
    }

  /** 手机号 */
    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

  /** 是否获取个人详情 */
    public final void resetPersonalInfo() {
        // Always writes "1", the same value LoginApi uses for its personalInfo flag. Without this
        // call, the field stays null.
        this.personalInfo = "1";
    }

  /** 登录场景码 */
    public final void setLoginScene() {
        // Fixes the scene at 1. Without this call, scene stays 0, which differs from the value
        // SmsCodeApi may have been given.
        this.scene = 1;
    }

  /**
   * deviceId goes to params before super.encryptParams, as in EggplantCardApi.
   */
  @Override
  public final String encryptParams(HttpParams params) {
    params.put("deviceId", deviceId);
    return super.encryptParams(params);
  }

  /**
   * token has no SerializedName, so Gson matches it by field name. There is no getter.
   */
  public static final class Bean {

    // token
    private String token;


  }
}
