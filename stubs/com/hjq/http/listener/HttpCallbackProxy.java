// Stand-in for EasyHttp's HttpCallbackProxy: a listener that passes each call on to another one.
package com.hjq.http.listener;

import com.hjq.http.config.IRequestApi;

import config.HttpRequestState;

/**
 * Passes every callback on to the wrapped listener; subclasses override the ones they handle.
 * The type argument is the type the response is parsed into.
 */
public class HttpCallbackProxy<T> implements OnHttpListener<T> {

    private final OnHttpListener listener;

    public HttpCallbackProxy(OnHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHttpStart(HttpRequestState api) {
        if (api instanceof IRequestApi) {
            onHttpStart((IRequestApi) api);
        } else if (listener != null) {
            listener.onHttpStart(api);
        }
    }

    /** The request starts (for APIs of the IRequestApi form) */
    public void onHttpStart(IRequestApi api) {
        if (listener != null) {
            listener.onHttpStart(api);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHttpSuccess(T result) {
        if (listener != null) {
            listener.onHttpSuccess(result);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHttpSuccess(T result, boolean cache) {
        onHttpSuccess(result);
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        if (listener != null) {
            listener.onHttpFail(throwable);
        }
    }

    @Override
    public void onHttpEnd(HttpRequestState api) {
        if (listener != null) {
            listener.onHttpEnd(api);
        }
    }
}
