/*
 * Encrypted request that resets a card password. It sends the card number, ID card number, mobile,
 * new password and a verify token, each set through its own setter. The response Bean reports
 * success and a message.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class TcCardResetPwdApi extends BaseEncryptApi {
    private String cardNo;
    private String idCard;
    private String mobile;
    private String password;
    private String verifyToken;

    @Override
    public final String getPath() {
        return "app-api/card/reset-pwd";
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public static final class Bean {
        /**
         * Gson fills message and success from the JSON keys of the same names. If the success key
         * is absent, the primitive stays false, so getSuccess then reads as failure.
         */
        @SerializedName("message")
        private String message;
        @SerializedName("success")
        private boolean success;

        public final String getMessage() {
            return this.message;
        }

        public final boolean getSuccess() {
            return this.success;
        }
    }
}
