package ui.activity;

import android.os.Handler;
import android.os.SystemClock;

public final class MainThreadUtils {
    /**
     * A negative delay is clamped to 0, so the runnable is due at once rather than in the past.
     */
    public static boolean postDelayed(MainHandler mainHandler, Runnable r, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return mainHandler.postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        MainHandler.MAIN_HANDLER.removeCallbacks(r);
    }

    /**
     * Removes only entries posted with mainHandler as their token from the shared main-thread
     * handler.
     */
    public static void removeCallbacksAndMessages(MainHandler mainHandler) {
        MainHandler.MAIN_HANDLER.removeCallbacksAndMessages(mainHandler);
    }

    public static final int DEFAULT_TOKEN;

    static {
        DEFAULT_TOKEN = 0;
        Handler mainHandler = MainHandler.MAIN_HANDLER;
    }
}
