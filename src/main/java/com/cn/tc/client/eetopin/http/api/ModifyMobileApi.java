/*
 * Builds the request that changes the bound phone number. It carries the global user id, user id,
 * new phone number and verification code. It extends BaseEncryptApi, but its path
 * user/updateBindMob has no app-api prefix.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 修改绑定手机接口
*/
public final class ModifyMobileApi extends BaseEncryptApi {

    // 全局用户id
    @SerializedName("globalUserId")
    private String globalUserId;
    // 手机号
    private String mobile;
    // 用户id
    @SerializedName("userId")
    private String userId;
    // 验证码
    @SerializedName("verifyCode")
    private String verifyCode;

    @Override
    public final String getApi() {
        // Unlike most subclasses of BaseEncryptApi here, this path does not start with app-api.
        return "user/updateBindMob";
    }

  /** 全局用户id */
    public final void setGlobalUserId(String globalUserId) {
        // globalUserId and userId are two separate strings, and this class does not cross-check
        // them.
        this.globalUserId = globalUserId;
    }

  /** 手机号 */
    public final void setMobile(String mobile) {
        // Unlike the other three fields, mobile carries no SerializedName annotation.
        this.mobile = mobile;
    }

  /** 用户id */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

  /** 验证码 */
    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

  public static final class Bean {
  }
}
