package ui.activity;

import android.os.Handler;
import android.os.Looper;

public interface MainHandler {
    /**
     * Created once and bound to the main looper, so anything posted runs on the UI thread.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    boolean postAtTime(Runnable r, long uptimeMillis);

    boolean postDelayed(Runnable runnable, long delayMillis);

}
