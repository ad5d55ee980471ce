// Stand-in for EasyHttp's request-API interface (IRequestApi).
package com.hjq.http.config;

import config.HttpRequestState;

/**
 * The request API as the code calls it: some APIs give their path as getApi(), others as getPath();
 * each answers through the one it overrides.
 */
public interface IRequestApi extends HttpRequestState {

    /** Path of the API */
    default String getApi() {
        return getPath();
    }

    @Override
    default String getPath() {
        return getApi();
    }
}
