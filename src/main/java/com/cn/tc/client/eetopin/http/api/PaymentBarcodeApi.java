package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

/**
* @DESC   : 付款码接口
*/
public final class PaymentBarcodeApi extends BaseEncryptApi {

    public PaymentBarcodeApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/scan-pay/payment-barcode";
    }

  /**
   * deviceId goes to applicationInfo before super.encryptParams; the request has no other fields.
   */
  @Override
  public final String encryptParams(HttpParams applicationInfo) {
    applicationInfo.put("deviceId", deviceId);
    return super.encryptParams(applicationInfo);
  }

  public static final class Bean {

    // 二维码内容
    private String qrStr;

    public final String getQrStr() {
      return qrStr;
    }
  }
}
