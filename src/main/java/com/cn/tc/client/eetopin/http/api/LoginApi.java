/*
 * Builds the password login request for app-api/auth/login. It carries the account, the password
 * and the captcha verification token. clientId is copied from the inherited deviceId when the
 * object is created, so a later change to deviceId is not reflected here.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 登录接口
*/
public final class LoginApi extends BaseEncryptApi {

    // 验证唯一标识
    @SerializedName("captchaVerification")
    private String captchaVerification;
    // 密码
    private String password;

    // 是否查询个人信息账号信息
    private String personalInfo;
    // 用户账号
    private String userAccount;
    // 设备id
    private String clientId = deviceId;

    @Override
    public final String getApi() {
        return "app-api/auth/login";
    }

  /** 验证唯一标识 */
    public final void setCaptchaVerification(String captchaVerification) {
        // Takes the captcha verification token, the same value that CheckVerifyCodeApi's reply
        // exposes under that name.
        this.captchaVerification = captchaVerification;
    }


  /** 密码 */
    public final void setPassword(String password) {
        this.password = password;
    }

  /** 是否查询个人信息账号信息 */
    public final void resetPersonalInfo() {
    // Always writes "1", and there is no setter for other values. Without this call, personalInfo
    // stays null.
    this.personalInfo = "1";
    }

  /** 用户账号 */
    public final void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

}
