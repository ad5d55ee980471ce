/*
 * Request to the encrypted card endpoint that checks a payment password's format. The caller sets
 * payPwd through the setter and reads the outcome from Bean.getSuccess.
 */
package com.cn.tc.client.eetopin.http.api;

public final class TcCardCheckPayPwdFormatApi extends BaseEncryptApi {
    private String payPwd;

    @Override
    public final String getPath() {
        return "app-api/card/check-pay-pwd-format";
    }

    public final void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public static final class Bean {
        boolean success;
        public final boolean getSuccess() {
            return this.success;
        }
    }
}
