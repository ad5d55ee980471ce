/*
 * Sends an SMS code to a phone number through app-api/sms/send. The request carries the captcha
 * verification token and a scene number. The reply reports success, the expiry in seconds and a
 * message.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 发送短信接口
*/
public final class SmsCodeApi extends BaseEncryptApi {

    // 图形验证码验证通过后生成的唯一标识
    private String captchaVerification;
    // 手机号
    private String mobile;
    // 场景
    private int scene;

    @Override
    public final String getApi() {
        return "app-api/sms/send";
    }

  /** 图形验证码验证通过后生成的唯一标识 */
    public final void setCaptchaVerification(String captchaVerification) {
        this.captchaVerification = captchaVerification;
    }

  /** 手机号 */
    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

  /** 场景 */
    public final void setScene(int scene) {
        // The caller passes the scene here, while the login, reset and cancel requests fix their
        // own values of 1, 4 and 5.
        this.scene = scene;
    }

  /**
   * Every field maps through SerializedName. No getters exist, so the parsed values cannot be read
   * through this class.
   */
  public static final class Bean {

    // 短信状态
    @SerializedName("success")
    private boolean success;
    // 验证码时间
    @SerializedName("expireSeconds")
    private int expireSeconds;
    // 短信返回提示
    @SerializedName("message")
    private String message;

  }
}
