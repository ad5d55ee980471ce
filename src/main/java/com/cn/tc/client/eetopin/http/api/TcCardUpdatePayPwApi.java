/*
 * Encrypted request that changes the payment password from pwd to newPwd. Its Bean reports success
 * and a message read from the JSON key msg.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class TcCardUpdatePayPwApi extends BaseEncryptApi {
    private String newPwd;
    private String pwd;

    @Override
    public final String getPath() {
        return "app-api/card/update-pay-pwd";
    }

    public final void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public static final class Bean {
        @SerializedName("msg")
        private String msg;
        /**
         * A missing success key leaves this primitive false, which getSuccess then reports as
         * failure.
         */
        @SerializedName("success")
        private boolean success;

        public final String getMsg() {
            return this.msg;
        }

        public final boolean getSuccess() {
            return this.success;
        }
    }
}
