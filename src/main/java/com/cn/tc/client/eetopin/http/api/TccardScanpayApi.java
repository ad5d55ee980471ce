/*
 * Encrypted scan-pay payment request built from an amount, barcode, card number, order number and
 * password. The device id is added before encryption, and the Bean returns a status and a message.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

public final class TccardScanpayApi extends BaseEncryptApi {
    /**
     * amount is an int, so it carries no fractional part and cannot exceed Integer.MAX_VALUE.
     */
    private int amount;
    private String barcode;
    private String cardNo;
    private String orderNo;
    private String pwd;

    @Override
    public final String getPath() {
        return "app-api/scan-pay/payment";
    }

    /**
     * As in TcCardSetFreePayApi, deviceId is put into params before the base class
     * encrypts it; a deviceId that was never set goes in as null.
     */
    @Override
    public final String encryptParams(HttpParams params) {
        params.put("deviceId", this.deviceId);
        return super.encryptParams(params);
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public static final class Bean {
        private String msg;
        private int status;

        public final String getMsg() {
            return this.msg;
        }

        public final int getStatus() {
            return this.status;
        }
    }
}
