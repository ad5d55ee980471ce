package com.im.service;

import com.im.ImSdkState;
import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * The IM login's result: marks the SDK state logged in and tells the service's connect callback.
 */
public final class ImLoginCallback implements V2TIMCallback {
    public final ImSdkState state;
    public final int kind;
    public final IMService.ConnectCallback callback;

    public ImLoginCallback(ImSdkState state, int kind, IMService.ConnectCallback callback) {
        this.state = state;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        state.loggedIn = true;
        callback.onConnected();
    }

    @Override
    public void onError(int code, String desc) {
        state.loggedIn = false;
        callback.onConnectFailed(code);
    }
}
