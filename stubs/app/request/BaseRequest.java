// Stand-in for EasyHttp's HttpRequest: builds one request from an API object and sends it through okhttp.
package app.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.lifecycle.HttpLifecycleManager;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Map;

import app.http.HttpLog;
import config.BodyType;
import config.HasBodyType;
import config.HttpRequestState;
import httpconfig.HttpConfigBuilder;
import httpconfig.RequestServerConfig;
import httpthread.ThreadMode;
import model.BodyTypes;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request: the fields of the API object (its handler) are the parameters, the API's path on the
 * configured host is the URL. The global interceptor and an API that is itself an interceptor see
 * the parameters, headers, request and response on the way; the configured handler parses the
 * response into the listener's type. Callbacks run on the main thread while the owner is alive.
 */
public abstract class BaseRequest<T extends BaseRequest<?>> {

    private static final Handler MAIN = http.CallHandler.handler;

    /** The page or fragment the request belongs to */
    public final LifecycleOwner owner;
    /** The okhttp tag of the request */
    public Object tag;
    /** The API that is requested */
    public HttpRequestState handler;

    private int retried;

    protected BaseRequest(LifecycleOwner owner) {
        this.owner = owner;
        this.tag = owner;
    }

    /** "GET" or "POST" */
    protected abstract String method();

    @SuppressWarnings("unchecked")
    public T setHandler(HttpRequestState api) {
        this.handler = api;
        return (T) this;
    }

    public T api(HttpRequestState api) {
        return setHandler(api);
    }

    public void addListener(OnHttpListener<?> listener) {
        request(listener);
    }

    /** Sends the request; the listener hears of its start, its result or failure, and its end */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener listener) {
        HttpConfigBuilder config = HttpConfigBuilder.config;
        if (config == null) {
            throw new IllegalStateException("The request config is not set up (HttpConfigBuilder.config)");
        }
        Type type = resultType(listener);
        dispatch(config, () -> listener.onHttpStart(handler));
        Request request;
        try {
            request = buildRequest(config);
        } catch (Throwable e) {
            fail(config, listener, e);
            return;
        }
        send(config, request, listener, type);
    }

    private Request buildRequest(HttpConfigBuilder config) throws IllegalAccessException {
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        if (config.globalParameters != null) {
            for (Map.Entry<String, Object> e : config.globalParameters.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        if (config.globalHeaders != null) {
            for (Map.Entry<String, String> e : config.globalHeaders.entrySet()) {
                headers.put(e.getKey(), e.getValue());
            }
        }
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || params.params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                params.put(field.getName(), field.get(handler));
            }
        }
        if (config.requestApi != null) {
            config.requestApi.interceptArguments(this, params, headers);
        }
        if (handler instanceof IRequestInterceptor) {
            ((IRequestInterceptor) handler).interceptArguments(this, params, headers);
        }

        String url = config.requestServer.getHost() + handler.getPath();
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if ("GET".equals(method())) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : params.params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            boolean multipart = params.isMultipart() || (handler instanceof HasBodyType
                    && ((HasBodyType) handler).getBodyType() == BodyTypes.MULTIPART);
            RequestBody body;
            if (multipart) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> e : params.params.entrySet()) {
                    if (e.getValue() instanceof File) {
                        File file = (File) e.getValue();
                        mb.addFormDataPart(e.getKey(), file.getName(),
                                RequestBody.create(file, MediaType.parse("application/octet-stream")));
                    } else {
                        mb.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                body = mb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, Object> e : params.params.entrySet()) {
                    fb.add(e.getKey(), String.valueOf(e.getValue()));
                }
                body = fb.build();
            }
            builder.url(url).post(body);
        }
        Request request = builder.build();
        if (config.requestApi != null) {
            request = config.requestApi.interceptRequest(request);
        }
        if (handler instanceof IRequestInterceptor) {
            request = ((IRequestInterceptor) handler).interceptRequest(request);
        }
        return request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(HttpConfigBuilder config, Request request, OnHttpListener listener, Type type) {
        config.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retried < config.retryCount) {
                    retried++;
                    MAIN.postDelayed(() -> send(config, request, listener, type), config.retryTime);
                } else {
                    fail(config, listener, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Response r = response;
                    if (handler instanceof IRequestInterceptor) {
                        r = ((IRequestInterceptor) handler).interceptResponse(r);
                    }
                    if (config.requestApi != null) {
                        r = config.requestApi.interceptResponse(r);
                    }
                    Object result = config.requestHandler.requestSuccess(BaseRequest.this, r, type);
                    dispatch(config, () -> {
                        listener.onHttpSuccess(result, false);
                        listener.onHttpEnd(handler);
                    });
                } catch (Throwable e) {
                    fail(config, listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private void fail(HttpConfigBuilder config, OnHttpListener listener, Throwable e) {
        Throwable error = config.requestHandler != null
                ? config.requestHandler.requestFail(this, e) : e;
        dispatch(config, () -> {
            listener.onHttpFail(error);
            listener.onHttpEnd(handler);
        });
    }

    /** Runs a callback on the configured thread, unless the owner is gone */
    private void dispatch(HttpConfigBuilder config, Runnable callback) {
        Runnable guarded = () -> {
            if (!HttpLifecycleManager.isLifecycleActive(owner)) {
                return;
            }
            try {
                callback.run();
            } catch (Throwable e) {
                if (config.errorHandler == null) {
                    throw e;
                }
                config.errorHandler.handle(config.logTag, e);
            }
        };
        if (config.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(guarded);
        } else {
            guarded.run();
        }
    }

    /** The type argument the listener was declared with, or Object */
    static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == HttpCallbackProxy.class) {
                return ((ParameterizedType) s).getActualTypeArguments()[0];
            }
            for (Type i : c.getGenericInterfaces()) {
                if (i instanceof ParameterizedType && ((ParameterizedType) i).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) i).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }

    // The parts RequestBuilder.toRequest reads when it makes the okhttp call of this request.

    /** An API that sees its request's parameters and okhttp request before the call is made */
    public interface FileHandler {

        /** Called once every field is filled, with the parameters and headers */
        void interceptArguments(BaseRequest<?> request, HttpParams info, HttpHeaders headers);

        /** Returns the request to send in place of the given one */
        Request interceptRequest(Request request);
    }

    private static RequestServerConfig server() {
        HttpConfigBuilder config = HttpConfigBuilder.config;
        if (config == null || config.requestServer == null) {
            throw new IllegalStateException("The request server is not set up (HttpConfigBuilder.config)");
        }
        return config.requestServer;
    }

    /** The server the API's path is appended to */
    public RequestServerConfig getHeaderHandler() {
        return server();
    }

    /** The API when it names its body type, else the server */
    public HasBodyType getPathHandler() {
        return handler instanceof HasBodyType ? (HasBodyType) handler : server();
    }

    /** The server, for its cache mode */
    public RequestServerConfig getCacheHandler() {
        return server();
    }

    /** The server, for its client */
    public RequestServerConfig getBodyHandler() {
        return server();
    }

    /** The API when it hooks its request, else null */
    public FileHandler getFileHandler() {
        return handler instanceof FileHandler ? (FileHandler) handler : null;
    }

    /** Adds one field's value to the parameters */
    public void fillParam(HttpParams info, String name, Object value, BodyType bodyType) {
        info.params.put(name, value);
    }

    /**
     * Sets the method and body: GET puts the parameters in the query; otherwise a JSON content type
     * sends them as JSON, a multipart body type (or NONE with a file among them) as multipart, and
     * anything else as form fields.
     */
    public void buildRequest(Request.Builder builder, HttpParams info, String contentType, BodyType bodyType) {
        if ("GET".equals(method())) {
            HttpUrl.Builder url = HttpUrl.get(getHeaderHandler().getHost() + handler.getPath()).newBuilder();
            for (Map.Entry<String, Object> e : info.params.entrySet()) {
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(url.build()).get();
            return;
        }
        RequestBody body;
        if (contentType != null && contentType.contains("json")) {
            body = RequestBody.create(new com.google.gson.Gson().toJson(info.params), MediaType.parse(contentType));
        } else if (bodyType == BodyTypes.MULTIPART || (bodyType == BodyTypes.NONE && info.isHasFormObject())) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : info.params.entrySet()) {
                Iterable<?> values = e.getValue() instanceof Iterable ? (Iterable<?>) e.getValue()
                        : java.util.Collections.singletonList(e.getValue());
                for (Object value : values) {
                    if (value instanceof File) {
                        File file = (File) value;
                        mb.addFormDataPart(e.getKey(), file.getName(),
                                RequestBody.create(file, MediaType.parse("application/octet-stream")));
                    } else if (value instanceof RequestBody) {
                        mb.addFormDataPart(e.getKey(), null, (RequestBody) value);
                    } else if (value instanceof MultipartBody.Part) {
                        mb.addPart((MultipartBody.Part) value);
                    } else {
                        mb.addFormDataPart(e.getKey(), String.valueOf(value));
                    }
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> e : info.params.entrySet()) {
                fb.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = fb.build();
        }
        builder.method(method(), body);
    }

    /** Logs the built request when logging is on */
    public void logRequest(Request request, HttpParams info, HttpHeaders headers, BodyType bodyType) {
        HttpLog.print(request.method() + " " + request.url() + " " + bodyType + " headers " + headers.headers
                + " params " + info.params);
    }
}
