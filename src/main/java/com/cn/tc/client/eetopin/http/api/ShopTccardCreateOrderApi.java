/*
 * Creates a scan-pay order at app-api/scan-pay/create-order from an amount and a barcode. The
 * reply returns the new order number.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 创建订单
*/
public final class ShopTccardCreateOrderApi extends BaseEncryptApi {

    // 支付金额
    private int amount;
    // 条码
    private String barcode;

    @Override
    public final String getApi() {
        return "app-api/scan-pay/create-order";
    }

  /** 支付金额 */
    public final void setAmount(int amount) {
        // amount is a plain int with no range check here, so zero or negative values pass through
        // unchanged.
        this.amount = amount;
    }

  /** 条码 */
    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }

  public static final class Bean {

    // 订单号
    @SerializedName("orderNo")
    private String orderNo;

    /**
     * Returns null if the reply has no orderNo key.
     */
    public final String getOrderNo() {
      return orderNo;
    }
  }
}
