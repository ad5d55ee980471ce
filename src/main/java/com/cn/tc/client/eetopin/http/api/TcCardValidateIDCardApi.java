package com.cn.tc.client.eetopin.http.api;

import json.JsonFieldName;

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
     * Sets scene to 4. scene has no other setter, so it stays 0 unless this is called.
     */
    public final void setSceneIdVerify() {
        this.scene = 4;
    }

    /**
     * bindId and message are mapped but have no getter; only verifyToken and success can be read.
     */
    public static final class Bean {
        @JsonFieldName("bindId")
        private int bindId;
        @JsonFieldName("message")
        private String message;
        @JsonFieldName("success")
        private boolean success;
        @JsonFieldName("verifyToken")
        private String verifyToken;

        public final String getVerifyToken() {
            return this.verifyToken;
        }

        public final boolean getSuccess() {
            return this.success;
        }
    }
}
