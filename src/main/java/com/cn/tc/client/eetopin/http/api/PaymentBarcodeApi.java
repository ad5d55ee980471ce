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
   * deviceId goes to params before super.encryptParams; the request has no other fields.
   */
  @Override
  public final String encryptParams(HttpParams params) {
    params.put("deviceId", deviceId);
    return super.encryptParams(params);
  }

  public static final class Bean {

    // 二维码内容
    private String qrStr;

    public final String getQrStr() {
      return qrStr;
    }
  }
}
