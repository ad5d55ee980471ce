/*
 * Builds the password reset request for app-api/auth/reset-password. It carries the phone, SMS
 * code, new password and its confirmation, plus a fixed scene value.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 重置密码接口
*/
public final class ResetPwdApi extends BaseEncryptApi {

    // 用户手机验证码
    private String code;
    // 确认新密码
    private String confirmPassword;
    // 手机
    private String mobile;
    // 新密码
    private String newPassword;
    // 场景
    private int scene;

    @Override
    public final String getApi() {
        return "app-api/auth/reset-password";
    }

  /** 用户手机验证码 */
    public final void setCode(String code) {
        this.code = code;
    }

  /** 确认新密码 */
    public final void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

  /** 手机 */
    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

  /** 新密码 */
    public final void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

  /** 场景 */
    public final void resetScene() {
        // Always writes 4, while cancellation uses 5 and SMS login uses 1. Because scene is an
        // int, it stays 0 until this is called.
        this.scene = 4;
    }

  public static final class Bean {
    }
}
