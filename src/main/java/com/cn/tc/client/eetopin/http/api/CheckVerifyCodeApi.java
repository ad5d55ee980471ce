package com.cn.tc.client.eetopin.http.api;

import h8.b_2;

/**
* @DESC   : 图形验证码校验接口
*/
public final class CheckVerifyCodeApi extends BaseEncryptApi {

    // 验证码
    @b_2("captchaCode")
    private String captchaCode;
    // 验证码key
    @b_2("captchaKey")
    private String captchaKey;

    @Override
    public final String c() {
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
   * success and repCode have no getters; callers read the outcome through getRepMsg and
   * getRepData.
   */
  public static final class Bean {

    // 校验状态码
    @b_2("repCode")
    private String repCode;
    // 校验返回数据
    @b_2("repData")
    private RepDataDTO repData;
    // 校验返回信息
    @b_2("repMsg")
    private String repMsg;
    // 验证是否成功
    @b_2("success")
    private boolean success;

    /**
     * Returns the field itself, not a copy, so callers share the nested object.
     */
    public final RepDataDTO getRepData() {
      return repData;
    }

    public final String getRepMsg() {
      return repMsg;
    }


    public static class RepDataDTO {
      // 二次验证用
      @b_2("captchaVerification")
      private String captchaVerification;
      // 坐标信息
      @b_2("pointJson")
      private String pointJson;
      // 验证是否成功
      @b_2("result")
      private boolean result;
      // 令牌
      @b_2("token")
      private String token;

      /**
       * Same name as the captchaVerification fields of LoginApi and SmsCodeApi.
       */
      public final String getCaptchaVerification() {
        return captchaVerification;
      }
    }
  }
}
