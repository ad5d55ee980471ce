/*
 * Encrypted request to the set-free-pay card endpoint with a card number, an int flag, a pay
 * password and a time. It also adds a device id to the params just before encryption.
 */
package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.model.HttpParams;

public final class TcCardSetFreePayApi extends BaseEncryptApi {
    private String cardNo;
    private int flag;
    private String payPwd;
    private String time;

    @Override
    public final String getPath() {
        return "app-api/card/set-free-pay";
    }

    @Override
    public final String encryptParams(HttpParams params) {
        // deviceId is an inherited field set through setDeviceId. It is put into params here so
        // that the base class encrypts it with the rest, and it goes in as null if it was never
        // set.
        params.put("deviceId", this.deviceId);
        return super.encryptParams(params);
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    /**
     * The Bean is empty, so no response fields are read.
     */
    public static final class Bean {
    }
}
