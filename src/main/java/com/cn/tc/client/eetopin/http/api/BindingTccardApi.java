/*
 * Binds a card by phone number and card password through app-api/card/bind-card. Bean describes
 * the reply.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 绑定卡接口
*/
public final class BindingTccardApi extends BaseEncryptApi {

    // 手机号
    private String mobile;
    // 卡密码
    private String password;

    @Override
    public final String getApi() {
        return "app-api/card/bind-card";
    }

  /** 手机号 */
    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

  /** 卡密码 */
    public final void setPassword(String password) {
        this.password = password;
    }

  /**
   * Each SerializedName key matches its field name, so Gson maps the JSON keys cardNo and status
   * directly. If status is missing, it reads as the int default 0.
   */
  public static final class Bean {

    // 卡号
    @SerializedName("cardNo")
    private String cardNo;
    // 返回状态
    @SerializedName("status")
    private int status;

  }
}
