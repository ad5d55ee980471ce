package ui.activity;

import android.os.Handler;
import android.os.Looper;

public interface MainHandler {
    /**
     * Created once and bound to the main looper, so anything posted runs on the UI thread.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The same main-thread handler under the name most pages use.
     */
    static final Handler HANDLER = MAIN_HANDLER;

    boolean postAtTime(Runnable r, long uptimeMillis);

    boolean postDelayed(Runnable runnable, long delayMillis);

}
