/*
 * Sends the user's answer to a graphic captcha, with that captcha's key, to app-api/captcha/check.
 * The request fields carry SerializedName annotations, unlike most request classes here. Bean
 * models the reply envelope (code, message, success flag) around a nested RepDataDTO that holds
 * the verification token.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 图形验证码校验接口
*/
public final class CheckVerifyCodeApi extends BaseEncryptApi {

    // 验证码
    @SerializedName("captchaCode")
    private String captchaCode;
    // 验证码key
    @SerializedName("captchaKey")
    private String captchaKey;

    @Override
    public final String getApi() {
        return "app-api/captcha/check";
    }

  /** 验证码 */
    public final void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

  /** 验证码key */
    public final void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

  /**
   * Only repData and repMsg have getters. The outer success flag and repCode are deserialized but
   * are not exposed by this class.
   */
  public static final class Bean {

    // 校验状态码
    @SerializedName("repCode")
    private String repCode;
    // 校验返回数据
    @SerializedName("repData")
    private RepDataDTO repData;
    // 校验返回信息
    @SerializedName("repMsg")
    private String repMsg;
    // 验证是否成功
    @SerializedName("success")
    private boolean success;

    public final RepDataDTO getRepData() {
      return repData;
    }

    public final String getRepMsg() {
      return repMsg;
    }


    /**
     * Static nested class, so Gson can create it without an enclosing Bean instance. An inner
     * result flag sits alongside the outer success flag.
     */
    public static class RepDataDTO {
      // 二次验证用
      @SerializedName("captchaVerification")
      private String captchaVerification;
      // 坐标信息
      @SerializedName("pointJson")
      private String pointJson;
      // 验证是否成功
      @SerializedName("result")
      private boolean result;
      // 令牌
      @SerializedName("token")
      private String token;

      /**
       * This value has the same name as the field that LoginApi and SmsCodeApi take through
       * setCaptchaVerification. It reads null when the reply omits it.
       */
      public final String getCaptchaVerification() {
        return captchaVerification;
      }
    }
  }
}
