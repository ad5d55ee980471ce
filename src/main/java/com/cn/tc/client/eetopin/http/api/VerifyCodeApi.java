/*
 * Encrypted request to findPwd/getVerifyCode with a code, a mobile number and three fields sent
 * under snake_case keys. Nothing in this class sets any of them.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class VerifyCodeApi extends BaseEncryptApi {
    private String code;
    @SerializedName("code_key")
    private String codeKey;
    @SerializedName("code_type")
    private String codeType;
    @SerializedName("is_mobile_bind")
    private String isMobileBind;
    private String mobile;

    @Override
    public final String getPath() {
        return "findPwd/getVerifyCode";
    }

    public static final class Bean {
    }
}
