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

    /**
     * Same as removeCallbacksAndMessages: drops every entry posted with mainHandler as token.
     */
    public static void removeAllCallbacks(MainHandler mainHandler) {
        removeCallbacksAndMessages(mainHandler);
    }

    public static void removeAll(MainHandler mainHandler) {
        removeCallbacksAndMessages(mainHandler);
    }

    /**
     * Drops everything queued with mainHandler as token (pages and fragments pass themselves).
     */
    public static void removeCallbacks(MainHandler mainHandler) {
        removeCallbacksAndMessages(mainHandler);
    }

    public static void removeCallback(Runnable r) {
        removeCallbacks(r);
    }

    public static final int DEFAULT_TOKEN;

    /**
     * Other names of DEFAULT_TOKEN that pages read to make sure this class is initialised.
     */
    public static final int initState = 0;
    public static final int initFlag = 0;
    public static final int classInit = 0;

    static {
        DEFAULT_TOKEN = 0;
        Handler mainHandler = MainHandler.MAIN_HANDLER;
    }
}
