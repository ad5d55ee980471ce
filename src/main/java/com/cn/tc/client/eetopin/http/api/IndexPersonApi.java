/*
 * Requests the user's card binding summary from app-api/person/bind-info, after putting deviceId
 * into the parameters before the base class encrypts them. The reply separates bound cards from
 * unbound ones, and both lists use the same per-card BindingDTO.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
* @DESC   : 个人绑定信息接口
*/
public final class IndexPersonApi extends BaseEncryptApi {

    public IndexPersonApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/person/bind-info";
  }

  /**
   * deviceId goes to params before super.encryptParams runs.
   */
  @Override
  public final String encryptParams(HttpParams params) {
    params.put("deviceId", deviceId);
    return super.encryptParams(params);
  }


  /**
   * The JSON keys are binding and nobinding. Only the bound list has a getter.
   */
  public static final class Bean {

    // 已绑定
    @SerializedName("binding")
    private List<BindingDTO> binding;
    // 未绑定
    @SerializedName("nobinding")
    private List<BindingDTO> nobinding;

    /**
     * Returns null, not an empty list, when the reply has no binding key.
     */
    public final List<BindingDTO> getBinding() {
      return binding;
    }

    /**
     * Static nested class, so Gson can create it on its own. Balance is a double, and the card
     * number and holder account are strings.
     */
    public static class BindingDTO {
      // 余额
      @SerializedName("balance")
      private double balance;
      // 卡号
      @SerializedName("cardNo")
      private String cardNo;
      // 标识
      @SerializedName("flag")
      private int flag;
      // 商户链接
      @SerializedName("merUrl")
      private String merUrl;
      // 持卡人账户
      @SerializedName("number")
      private String number;
      // 卡密设置标识
      @SerializedName("pwdStatus")
      private int pwdStatus;
      // 卡状态
      @SerializedName("status")
      private int status;

      /**
       * flag, pwdStatus and status are ints, so a missing key reads as 0. Callers cannot tell 0
       * from an absent value.
       */
      public final int getFlag() {
        return flag;
      }

      public final String getMerUrl() {
        return merUrl;
      }

      public final int getStatus() {
        return status;
      }
    }
  }
}
