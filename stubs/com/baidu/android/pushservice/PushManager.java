// Stand-in for the Baidu Push SDK's PushManager. There is no push server here: startWork records
// the binding the code asks for (login type and API key, in the "baidu_push" preferences) and no
// channel is granted, so MyPushMessageReceiver.onBind is never called.
package com.baidu.android.pushservice;

import android.content.Context;

/** Starts the push service for this app. */
public class PushManager {
    /** Records the request to bind this app to the push service. */
    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).edit()
                .putInt("login_type", loginType)
                .putString("api_key", apiKey)
                .putLong("start_time", System.currentTimeMillis())
                .apply();
    }
}
