package com.cn.tc.client.eetopin.http.api;

import json.JsonFieldName;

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
     * os is only ever set to "android".
     */
    public final void setAndroidOs() {
        this.os = "android";
    }

    /**
     * Short wire keys dc, d, size, s and v map to the m-prefixed fields, which have no getters.
     */
    public static final class Bean {
        @JsonFieldName("dc")
        private String mDesc;
        @JsonFieldName("d")
        private String mDownloadUrl;
        @JsonFieldName("size")
        private String mSize;
        @JsonFieldName("s")
        private int mStrategy;
        @JsonFieldName("v")
        private String mVersion;
    }
}
