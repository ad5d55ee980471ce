/*
 * Encrypted request that checks an SMS code for a mobile number at the sms verify-code endpoint.
 * The code and mobile are set through setters, and the response Bean is empty.
 */
package com.cn.tc.client.eetopin.http.api;

public final class VerifyRegCodeApi extends BaseEncryptApi {
    private String code;
    private String mobile;
    private int scene;

    @Override
    public final String getPath() {
        return "app-api/sms/verify-code";
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public static final class Bean {
    }
}
