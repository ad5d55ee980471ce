// Stand-in for the Tencent IM SDK's V2TIMManager (the served SDK needs native libraries that cannot load
// here). initSDK succeeds; login takes the user id and sig the code passes.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The IM SDK: start-up and login. */
public class V2TIMManager {
    /** Error code: the user sig is not valid (here: empty). */
    public static final int ERR_USER_SIG_INVALID = 70003;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private int sdkAppID;
    private V2TIMSDKListener sdkListener;
    private volatile String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        this.sdkAppID = sdkAppID;
        this.sdkListener = listener;
        return true;
    }

    /** Logs in as userID; an empty id or sig is refused. The callback runs on the main thread. */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        final boolean valid = !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userSig);
        if (valid) {
            loginUser = userID;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERR_USER_SIG_INVALID, "empty user id or sig");
                }
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        loginUser = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return loginUser;
    }
}
