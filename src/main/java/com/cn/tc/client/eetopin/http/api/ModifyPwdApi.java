/*
 * Builds the password change request for app-api/person/change-password, with the old password,
 * the new password and its confirmation.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 修改密码请求接口
*/
public final class ModifyPwdApi extends BaseEncryptApi {

    // 确认密码
    private String confirmPassword;
    // 新密码
    private String newPassword;
    // 旧密码
    private String oldPassword;

    @Override
    public final String getApi() {
        return "app-api/person/change-password";
    }

  /** 确认密码 */
    public final void setConfirmPassword(String confirmPassword) {
        // This class does not compare the confirmation with the new password. Any check that they
        // match happens outside it.
        this.confirmPassword = confirmPassword;
    }

  /** 新密码 */
    public final void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

  /** 旧密码 */
    public final void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

  public static final class Bean {
  }
}
