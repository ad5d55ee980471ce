/*
 * Requests the pay message for a user from app-api/scan-pay/push-pay-msg. The reply bean holds the
 * amount, a result code, merchant details, a message, a time and the user id.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 推送支付消息接口
*/
public final class ShopTccardPushpaymsgApi extends BaseEncryptApi {

    // 用户id
    private String userId;

    @Override
    public final String getApi() {
        return "app-api/scan-pay/push-pay-msg";
    }

  /** 用户id */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

  /**
   * amt is a string, but merchantId, time and userId are ints. A JSON number outside the int range
   * makes Gson parsing fail, and a missing key reads as 0.
   */
  public static final class Bean {

    // 金额
    @SerializedName("amt")
    private String amt;
    // 编码
    @SerializedName("code")
    private int code;
    // 商户号
    @SerializedName("merchantId")
    private int merchantId;
    // 商家名称
    @SerializedName("merchantName")
    private String merchantName;
    // 说明
    @SerializedName("msg")
    private String msg;
    // 时间
    @SerializedName("time")
    private int time;
    // 用户id
    @SerializedName("userId")
    private int userId;

    public final String getAmt() {
      return amt;
    }

    /**
     * code is an int, so 0 may mean either a real code of 0 or an absent key.
     */
    public final int getCode() {
      return code;
    }

    public final String getMsg() {
      return msg;
    }
  }
}
