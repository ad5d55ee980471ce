/*
 * HttpRequestState for the update/image path. Its image File has no setter in this class.
 */
package com.cn.tc.client.eetopin.http.api;

import java.io.File;

import config.HttpRequestState;

public final class UpdateImageApi implements HttpRequestState {
    private File image;

    @Override
    public final String getPath() {
        return "update/image";
    }
}
