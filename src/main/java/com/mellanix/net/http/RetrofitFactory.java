/*
 * Assembles the HTTP stack: an OkHttp client with three interceptors and fixed timeouts, wrapped
 * in a Retrofit instance that converts JSON through the tolerant Gson and returns RxJava 2 types.
 * Service interfaces are created from that Retrofit. Each getInstance call builds a new factory
 * with its own client and Retrofit.
 */
package com.mellanix.net.http;

import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.interceptor.CodeInterceptor;
import com.mellanix.net.http.interceptor.HttpLogger;
import com.mellanix.net.http.interceptor.UrlInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {

    private Retrofit mRetrofit;
    private final OkHttpClient.Builder builder;

    public static RetrofitFactory getInstance() {
        synchronized (RetrofitFactory.class) {
            return new RetrofitFactory();
        }
    }

    private RetrofitFactory() {
        //构建拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // 只打印请求行和请求头，不打印含账号密码的请求体
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added. UrlInterceptor
        // therefore sees each request first, while CodeInterceptor, added last, sees each response
        // first, and its exceptions pass back out through the logger and UrlInterceptor.
        builder.addInterceptor(new UrlInterceptor());

        builder.addInterceptor(httpLoggingInterceptor);

        builder.addInterceptor(new CodeInterceptor());

        // Timeouts must be set on the builder before build(), because the built client keeps the
        // settings it had at that moment.
        initTimeOut();

        OkHttpClient client = builder.build();

        initBuilder(client);
    }

    private void initBuilder(OkHttpClient client) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory())
                .create();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(Configuration.HTTP_HOST)
                // 使用自定义的Gson数据转换工厂
                .addConverterFactory(MyGsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    private void initTimeOut() {
        builder.readTimeout(25, TimeUnit.SECONDS);
        builder.connectTimeout(25, TimeUnit.SECONDS);
        builder.writeTimeout(25, TimeUnit.SECONDS);
        // With retries turned off, a failed connection reaches the caller as an error instead of
        // being attempted again silently.
        builder.retryOnConnectionFailure(false);
    }

    /**
     * 创建接口服务实例
     *
     * @param service 接口类
     * @param <T> 接口类型
     * @return 接口实例
     */
    public <T> T create(Class<T> service) {
        return (mRetrofit.create(service));
    }

}
