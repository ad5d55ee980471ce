/*
 * Plugs into Retrofit so that each response body passes through CodeInterceptor.decrypt before the
 * given Gson parses it into the declared type. Each request body is written as JSON with the same
 * Gson. Both converters look up their TypeAdapter when Retrofit asks for the converter, not on
 * every call.
 */
package com.mellanix.net.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.mellanix.net.http.interceptor.CodeInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter of the MVP screens: request bodies go out as JSON, answers are decrypted as
 * CodeInterceptor decrypts them and read with the given Gson (with GsonTypeAdapterFactory's lenient
 * adapters).
 */
public class MyGsonConverterFactory extends Converter.Factory {

    /**
     * RequestBody.create uses this charset to encode the JSON string, so request bodies are always
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyGsonConverterFactory create(Gson gson) {
        return new MyGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // The finally closes the body even when decryption or parsing throws.
                try {
                    return adapter.fromJson(CodeInterceptor.decrypt(value.string()));
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets toJson take the plain Object that Retrofit passes in.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(adapter.toJson(value), JSON);
            }
        };
    }
}
