/*
 * Builds the registration request for user/register, with phone, password and verification code.
 * It implements IRequestApi directly, not BaseEncryptApi.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.config.IRequestApi;

/**
* @DESC   : 注册接口
*/
public final class RegisterApi implements IRequestApi {

  // 手机号
  private String phone;

    // 密码
    private String password;

    // 验证码
    private String code;

    /**
     * Returns this, so the three setters can be chained in any order on one instance.
     */
    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Implements IRequestApi directly; its path lacks the app-api prefix.
     */
    @Override
    public final String getApi() {
        return "user/register";
    }

  public static final class Bean {
  }
}
