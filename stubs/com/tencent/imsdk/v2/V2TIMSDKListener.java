// Stand-in for the Tencent IM SDK's V2TIMSDKListener: told when the login ends from the service's side (no
// service here, so never).
package com.tencent.imsdk.v2;

/** SDK events; subclasses override the ones they need. */
public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
