/*
 * Posts and removes main-thread tasks through one shared Handler, tagging each task with a token
 * so all of a caller's tasks can be removed together.
 */
package support;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程延时任务：任务以发起者为标记投递，发起者销毁时可一次移除它的全部任务。
 */
public final class HandlerHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private HandlerHelper() {
    }

    /**
     * 延时 delayMillis 毫秒（负数按 0）在主线程执行，token 为任务的标记
     */
    public static boolean postDelayed(Object token, Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // Posting at an uptime-based due time with a token is what lets removeAllCallbacks find
        // these tasks; the result is false when the message could not be queued.
        return HANDLER.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /** 移除 token 标记的全部任务 */
    public static void removeAllCallbacks(Object token) {
        // A null token removes every pending task and message on the shared handler, not just one
        // caller's.
        HANDLER.removeCallbacksAndMessages(token);
    }

    /** 移除一个任务 */
    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
