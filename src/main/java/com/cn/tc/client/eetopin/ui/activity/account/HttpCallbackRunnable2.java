/*
 * Reports a failed commit for the login callback proxy it holds. Kind 0 treats the proxy as a
 * LoginActivity$LoginCallback and every other kind as a LoginActivity$CodeLoginCallback. A proxy
 * of the other class makes the cast throw.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import com.hjq.http.listener.HttpCallbackProxy;

public final class HttpCallbackRunnable2 implements Runnable {
    public final int kind;
    public final HttpCallbackProxy proxy;

    public HttpCallbackRunnable2(HttpCallbackProxy proxy, int kind) {
        this.kind = kind;
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginActivity$LoginCallback.invokeFailCommit((LoginActivity$LoginCallback) this.proxy);
                return;
            default:
                LoginActivity$CodeLoginCallback.invokeFailCommit((LoginActivity$CodeLoginCallback) this.proxy);
                return;
        }
    }
}
