/*
 * Encrypted request that verifies an ID card against a card number, mobile number and code for a
 * given scene. Its Bean carries success, a message, a bind id and a verify token.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class TcCardValidateIDCardApi extends BaseEncryptApi {
    private String cardNo;
    private String code;
    private String idCard;
    private String mobile;
    private int scene;

    @Override
    public final String getPath() {
        return "app-api/card/verify-id-card";
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Sets scene to the fixed value 4. Without this call, scene stays 0, the int default.
     */
    public final void setSceneIdVerify() {
        this.scene = 4;
    }

    public static final class Bean {
        @SerializedName("bindId")
        private int bindId;
        @SerializedName("message")
        private String message;
        @SerializedName("success")
        private boolean success;
        @SerializedName("verifyToken")
        private String verifyToken;

        /**
         * Only verifyToken and success have getters. Gson fills bindId and message, but this class
         * does not expose them.
         */
        public final String getVerifyToken() {
            return this.verifyToken;
        }

        public final boolean getSuccess() {
            return this.success;
        }
    }
}
