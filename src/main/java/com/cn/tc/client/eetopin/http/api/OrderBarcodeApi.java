package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 查询收银订单二维码接口
*/
public final class OrderBarcodeApi extends BaseEncryptApi {

    // 扫码的订单id
    @SerializedName("qzOrderId")
    private String qzOrderId;

    @Override
    public final String getApi() {
        return "app-api/scan-pay/order-barcode";
    }

  /** 扫码的订单id */
    public final void setQzOrderId(String qzOrderId) {
        this.qzOrderId = qzOrderId;
    }

  public static final class Bean {

    // 二维码内容
    @SerializedName("qrStr")
    private String qrStr;

    /**
     * Same field name as PaymentBarcodeApi's Bean, but here qrStr carries a SerializedName annotation.
     */
    public final String getQrStr() {
      return qrStr;
    }
  }
}
