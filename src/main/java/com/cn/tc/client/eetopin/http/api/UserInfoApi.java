/*
 * HttpRequestState for the user/info path, with no parameters and an empty response Bean.
 */
package com.cn.tc.client.eetopin.http.api;

import config.HttpRequestState;

public final class UserInfoApi implements HttpRequestState {

    @Override
    public final String getPath() {
        return "user/info";
    }

    public static final class Bean {
    }
}
