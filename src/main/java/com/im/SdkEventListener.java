/*
 * Reacts to SDK session loss by clearing the shared loggedIn flag, so a later login2 calls the SDK
 * login again instead of reporting success at once.
 */
package com.im;

import org.greenrobot.eventbus.EventBus;

import com.tencent.imsdk.v2.V2TIMSDKListener;

import event.EventMessage;

public final class SdkEventListener extends V2TIMSDKListener {
    public final ImSdkState state;

    public SdkEventListener(ImSdkState state) {
        this.state = state;
    }

    @Override
    public void onKickedOffline() {
        super.onKickedOffline();
        state.loggedIn = false;
        // Only the kick-offline path posts an event; signature expiry just clears the flag.
        EventBus.getDefault().post(new EventMessage<>(
                1001
        ));
    }

    @Override
    public void onUserSigExpired() {
        super.onUserSigExpired();
        state.loggedIn = false;
    }
}
