// Stand-in for EasyHttp's request listener (OnHttpListener).
package com.hjq.http.listener;

import config.HttpRequestState;

/** Receives the outcome of a request, on the thread the config names (the main thread). */
public interface OnHttpListener<T> {

    /** The request starts */
    default void onHttpStart(HttpRequestState api) {
    }

    /** The request succeeded with the parsed result */
    void onHttpSuccess(T result);

    /** The request succeeded; cache tells whether the result came from the cache */
    default void onHttpSuccess(T result, boolean cache) {
        onHttpSuccess(result);
    }

    /** The request failed */
    void onHttpFail(Throwable throwable);

    /** The request ended, after success or failure */
    default void onHttpEnd(HttpRequestState api) {
    }
}
