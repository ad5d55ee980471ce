package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan, so the camera is not left running.
 * {@link #onActivity} restarts the count; it pauses with the screen.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        this.finisher = new Runnable() {
            @Override
            public void run() {
                InactivityTimer.this.activity.finish();
            }
        };
        onActivity();
    }

    /** Restarts the count. */
    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
