// Stand-in for MobTools' UIHandler: hands a message to a callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs Handler.Callbacks on the main thread. */
public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Posts msg to the main thread, where callback.handleMessage(msg) receives it. */
    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
