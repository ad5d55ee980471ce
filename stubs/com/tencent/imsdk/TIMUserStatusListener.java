// Stand-in for the Tencent IM SDK's TIMUserStatusListener.
package com.tencent.imsdk;

/** Told when the login ends from the service's side. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
