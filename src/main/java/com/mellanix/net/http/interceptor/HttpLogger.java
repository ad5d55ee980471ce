/*
 * Sends each line from OkHttp's logging interceptor to LogUtils.d under the tag RequestUtils-post.
 */
package com.mellanix.net.http.interceptor;

import com.mellanix.base.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger{
    @Override
    public void log(String s) {
        LogUtils.d("RequestUtils-post", s);
    }
}
