/*
 * Runs each Volley request on the shared okhttp client. executeRequest copies the URL, headers and
 * body into an okhttp request and maps the Volley method code to an HTTP method through
 * methodName. It then executes the call synchronously on the calling Volley thread and hands
 * status, headers and the body stream back as a Volley HttpResponse.
 */
package com.cn.tc.client.eetopin.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Volley stack of the app's request queue: each Volley request goes out through the okhttp
 * client HttpClient shares, with the request's own timeout, headers, method and body.
 */
public class HttpStack extends BaseHttpStack {

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // newBuilder keeps the shared client's connection pool and settings; only the whole-call
        // timeout changes. For example, a request with a 2500 ms timeout fails once the whole call
        // passes 2500 ms.
        OkHttpClient client = HttpClient.getClient().newBuilder()
                .callTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Copied into a new map so that additionalHeaders are put afterwards and win on a shared
        // key.
        Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        byte[] body = request.getBody();
        // A request with no body gives a null RequestBody; otherwise the content type comes from
        // the request.
        RequestBody requestBody = body == null ? null
                : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
        switch (request.getMethod()) {
            // Legacy code: it is sent as a POST when a body exists, and as a plain GET otherwise.
            case Request.Method.DEPRECATED_GET_OR_POST:
                if (requestBody != null) {
                    builder.post(requestBody);
                }
                break;
            case Request.Method.GET:
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            default:
                String method = methodName(request.getMethod());
                // okhttp rejects POST, PUT and PATCH without a body, so an empty body is sent when
                // the request has none.
                builder.method(method, requestBody != null ? requestBody
                        : RequestBody.create(new byte[0], null));
                break;
        }
        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<Header>();
        // Each header line is copied in order, so repeated names stay separate entries.
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        // Without a body, the response carries only the status and headers.
        if (response.body() == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        return new HttpResponse(response.code(), responseHeaders,
                (int) response.body().contentLength(), response.body().byteStream());
    }

    /**
     * Maps the remaining Volley codes; any code not listed falls to "PATCH".
     */
    private static String methodName(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            default:
                return "PATCH";
        }
    }
}
