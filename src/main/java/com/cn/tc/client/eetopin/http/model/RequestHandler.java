/*
 * Turns an HTTP response into the type the callback expects and maps low-level failures to
 * user-facing messages.
 */
package com.cn.tc.client.eetopin.http.model;

import android.app.Application;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.request.BaseRequest;
import exception.HttpDataException;
import network.NetworkException;
import httpconfig.ResponseHandler;
import httpjson.GsonHelper;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理：把响应解析为回调声明的类型；HttpData 的 code 不为 0 时以 HttpDataException 交给失败回调
 */
public final class RequestHandler implements ResponseHandler {

    private final Application application;

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSuccess(BaseRequest<?> request, Response response, Type type) throws Throwable {
        // A callback that wants the raw Response gets it before the status is checked, even for an
        // error status.
        if (Response.class.equals(type)) {
            return response;
        }
        // A non-2xx status becomes an IOException carrying the code and the message.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        ResponseBody body = response.body();
        // The body can be read only once, so it is read here and reused for both the String result
        // and the parsed result.
        String text = body == null ? "" : body.string();
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            result = GsonHelper.getGson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new IOException("数据解析异常", e);
        }
        // Empty text makes Gson return null, which is also treated as a parse error.
        if (result == null) {
            throw new IOException("数据解析异常");
        }
        // A well-formed HttpData whose code is not 0 still fails, as an HttpDataException that
        // carries its message and the data.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            HttpData<?> data = (HttpData<?>) result;
            throw new HttpDataException(data.getMessage(), data);
        }
        return result;
    }

    @Override
    public Throwable requestFail(BaseRequest<?> request, Throwable throwable) {
        // Timeouts and unknown hosts get a readable message with the cause attached; any other
        // failure passes through unchanged.
        if (throwable instanceof SocketTimeoutException) {
            return new IOException("服务器请求超时，请稍后再试", throwable);
        }
        if (throwable instanceof UnknownHostException) {
            return new NetworkException("网络连接异常，请检查网络", throwable);
        }
        return throwable;
    }
}
