/*
 * Inspects every response on its way back to Retrofit. It reads the whole body, decrypts it with
 * AesEcb, parses it as BaseResponse, and turns error codes 705 and 706 into TokenInvalidException.
 * The response itself is returned unchanged, so later stages still see the original, undecrypted
 * body.
 */
package com.mellanix.net.http.interceptor;

import com.mellanix.net.bean.BaseResponse;
import com.mellanix.net.exception.TokenInvalidException;
import com.mellanix.net.http.AesEcb;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CodeInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");


    @Override
    public Response intercept(Chain chain) throws IOException {
        //原请求
        Request originalRequest = chain.request();
        //原响应体
        Response originalResponse = chain.proceed(originalRequest);

        ResponseBody responseBody = originalResponse.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes loads the full body into the source's buffer. Reading a
        // clone of that buffer leaves the body unread for whatever reads it downstream.
        source.request(Long.MAX_VALUE); // Buffer the entire body.Buffer

        // 解密响应体 Body

        Buffer buffer = source.buffer();
        // 获取响应的副本
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        String s = buffer.clone().readString(charset);
        String finalResponse = decrypt(s);
        // Gson returns null for empty text, which sends an empty body into the parse-error branch.
        BaseResponse baseEntity = new Gson().fromJson(finalResponse, BaseResponse.class);
        if (baseEntity != null) {
            int code = baseEntity.getStatus().getError_code();
            if (code == 705) {
                throw new TokenInvalidException(code, "登录信息过期，请重新登录");
            } else if (code == 706) {
                // token过期
                throw new TokenInvalidException(code, "登录信息过期，请重新登录");
            }
        } else {
            // string() still returns the full text here, since the bytes stay buffered and were
            // only read from a copy.
            throw new RuntimeException("解析错误： " + originalResponse.body().string());
        }
        return originalResponse;
    }

    /**
     * The answer text decrypted with the API's AES key; a text that is not encrypted comes back as
     * it is.
     */
    public static String decrypt(String s) {
        String finalResponse = s;
        try {
            finalResponse = AesEcb.Decrypt(s, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalResponse;
    }

}
