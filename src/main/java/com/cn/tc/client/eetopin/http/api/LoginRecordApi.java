/*
 * Requests the login record list for one user from app-api/auth/login-record.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 登录记录列表
*/
public final class LoginRecordApi extends BaseEncryptApi {

    // 用户id
    @SerializedName("userId")
    private String userId;

    @Override
    public final String getApi() {
        return "app-api/auth/login-record";
    }

  /** 用户id */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

  /**
   * Has no fields, so deserializing a reply into it keeps no data from the reply.
   */
  public static final class Bean {


  }
}
