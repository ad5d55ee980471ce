package com.cn.tc.client.eetopin.http.api;

import h8.b_2;

import java.io.Serializable;

/**
* @DESC   : 通过二维码获取商户信息接口
*/
public final class GetMerchantByQrcodeApi extends BaseEncryptApi {

    // 二维码编码
    @b_2("qrCode")
    private String qrCode;

    @Override
    public final String c() {
        return "app-api/scan-pay/get-merchant-info-by-qrcode";
    }

  /** 二维码编码 */
    public final void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

  /**
   * Serializable, unlike the other Beans here; merchantId is a long, while
   * ShopTccardPushpaymsgApi's Bean holds an int.
   */
  public static final class Bean implements Serializable {

    // 收银员id
    @b_2("cashierId")
    private String cashierId;
    // 商户号
    @b_2("merchantId")
    private long merchantId;
    // 商户名称
    @b_2("merchantName")
    private String merchantName;

    public String getCashierId() {
      return cashierId;
    }

    public long getMerchantId() {
      return merchantId;
    }

    public String getMerchantName() {
      return merchantName;
    }
  }
}
