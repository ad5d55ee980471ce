/*
 * Looks up merchant details from a scanned QR code through
 * app-api/scan-pay/get-merchant-info-by-qrcode. The reply bean holds the cashier id, merchant
 * number and merchant name.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
* @DESC   : 通过二维码获取商户信息接口
*/
public final class GetMerchantByQrcodeApi extends BaseEncryptApi {

    // 二维码编码
    @SerializedName("qrCode")
    private String qrCode;

    @Override
    public final String getApi() {
        return "app-api/scan-pay/get-merchant-info-by-qrcode";
    }

  /** 二维码编码 */
    public final void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

  /**
   * Implementing Serializable lets Java serialization write this bean. That works because all
   * three fields are String or long.
   */
  public static final class Bean implements Serializable {

    // 收银员id
    @SerializedName("cashierId")
    private String cashierId;
    // 商户号
    @SerializedName("merchantId")
    private long merchantId;
    // 商户名称
    @SerializedName("merchantName")
    private String merchantName;

    public String getCashierId() {
      return cashierId;
    }

    /**
     * merchantId is a long here, while the push-message reply declares its merchantId as an int,
     * so the two beans can handle different ranges.
     */
    public long getMerchantId() {
      return merchantId;
    }

    public String getMerchantName() {
      return merchantName;
    }
  }
}
