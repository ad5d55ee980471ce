/*
 * Encrypted request for card details by card number, with no response Bean declared.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class TccardInfoApi extends BaseEncryptApi {
    /**
     * For Gson serialization, the key stays cardNo even if the field is renamed.
     */
    @SerializedName("cardNo")
    private String cardNo;

    @Override
    public final String getPath() {
        return "app-api/card/detail";
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
