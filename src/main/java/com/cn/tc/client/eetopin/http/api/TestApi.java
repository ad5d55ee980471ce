/*
 * A plain HttpRequestState, not a BaseEncryptApi, that names only the index/versionCheck path and
 * has no fields.
 */
package com.cn.tc.client.eetopin.http.api;

import config.HttpRequestState;

public final class TestApi implements HttpRequestState {

    @Override
    public final String getPath() {
        return "index/versionCheck";
    }
}
