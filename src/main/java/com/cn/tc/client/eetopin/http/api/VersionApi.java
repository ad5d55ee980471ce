/*
 * Encrypted version check request that sends the current version and an os name. The Bean maps
 * short JSON keys to a description, download URL, size, strategy and version.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

public final class VersionApi extends BaseEncryptApi {
    private String currVersion;
    private String os;

    @Override
    public final String getPath() {
        return "app-api/version/check";
    }

    public final void setCurrVersion(String currVersion) {
        this.currVersion = currVersion;
    }

    /**
     * This is the only way to set os, and it always sets it to "android". If it is not called, os
     * stays null.
     */
    public final void setAndroidOs() {
        this.os = "android";
    }

    public static final class Bean {
        /**
         * Gson reads these fields from the short keys dc, d, size, s and v. No getters are
         * declared for them.
         */
        @SerializedName("dc")
        private String mDesc;
        @SerializedName("d")
        private String mDownloadUrl;
        @SerializedName("size")
        private String mSize;
        @SerializedName("s")
        private int mStrategy;
        @SerializedName("v")
        private String mVersion;
    }
}
