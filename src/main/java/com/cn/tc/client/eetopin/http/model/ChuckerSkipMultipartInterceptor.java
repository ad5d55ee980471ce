/*
 * Reports each request and its response to the traffic collector, except requests whose body is
 * multipart. Those are passed on without being recorded.
 */
package com.cn.tc.client.eetopin.http.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import traffic.TrafficCollector;

/**
 * 抓包拦截器：记录每个请求与响应，文件上传（multipart）请求不记录
 */
public final class ChuckerSkipMultipartInterceptor implements Interceptor {

    private final TrafficCollector collector;

    public ChuckerSkipMultipartInterceptor(TrafficCollector collector) {
        this.collector = collector;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The choice is made once, so a skipped request never has its response recorded either.
        boolean skip = request.body() instanceof MultipartBody;
        if (!skip) {
            collector.onRequestSent(request);
        }
        Response response = chain.proceed(request);
        if (!skip) {
            collector.onResponseReceived(response);
        }
        return response;
    }
}
