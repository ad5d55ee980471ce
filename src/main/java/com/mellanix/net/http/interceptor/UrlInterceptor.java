package com.mellanix.net.http.interceptor;

import com.mellanix.base.utils.Configuration;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each Retrofit request to the host Configuration.HTTP_HOST names now, so that a host
 * switched after the Retrofit instance was built (AppUtils.updateHost) takes effect.
 */
public class UrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl host = HttpUrl.parse(Configuration.HTTP_HOST);
        if (host == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
