/*
 * Encrypted request with no fields of its own to the user-sig endpoint. Its Bean returns a single
 * userSig string that Gson maps from the key userSig.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class UserSigApi extends BaseEncryptApi {

    @Override
    public final String getPath() {
        return "app-api/person/user-sig";
    }

    public static final class Bean {
        @SerializedName("userSig")
        private String userSig;

        public final String getUserSig() {
            return this.userSig;
        }
    }
}
