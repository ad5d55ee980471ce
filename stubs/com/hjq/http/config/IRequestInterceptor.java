// Stand-in for EasyHttp's request interceptor (IRequestInterceptor).
package com.hjq.http.config;

import app.request.BaseRequest;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import okhttp3.Request;
import okhttp3.Response;

/** Hooks a request passes through: its parameters and headers, the okhttp request, the okhttp response. */
public interface IRequestInterceptor {

    /** Called with the parameters and headers before the okhttp request is built */
    default void interceptArguments(BaseRequest<?> request, HttpParams params, HttpHeaders headers) {
    }

    /** Called with the okhttp request before it is sent */
    default Request interceptRequest(Request request) {
        return request;
    }

    /** Called with the okhttp response before it is parsed */
    default Response interceptResponse(Response response) {
        return response;
    }
}
