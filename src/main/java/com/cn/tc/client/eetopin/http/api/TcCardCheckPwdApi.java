/*
 * Encrypted request to the card password check endpoint, carrying a card number and a password
 * that are set through the two setters.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class TcCardCheckPwdApi extends BaseEncryptApi {
    private String cardNo;
    private String pwd;

    @Override
    public final String getPath() {
        return "app-api/card/check-pwd";
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public static final class Bean {
        /**
         * In this Bean, success is mapped as a String and has no getter.
         */
        @SerializedName("success")
        private String success;
    }
}
