package app.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the seconds of a face scan down on the main looper: one tick a second to the listener,
 * then the end. Removing the handler's messages pauses it; handing it a message goes on.
 */
public final class CountDownHelper implements Handler.Callback {

    /** Hears the seconds left and the end of the count. */
    public interface CountDownListener {
        void onCountDownUpdate(int seconds);

        void onCountdownCompleted();
    }

    public final Handler handler;
    public final CountDownListener listener;
    public int secondsLeft;

    private CountDownHelper(int seconds, CountDownListener listener) {
        this.secondsLeft = seconds;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /** Starts a count of the given seconds; the first tick comes at once. */
    public static CountDownHelper start(int seconds, CountDownListener listener) {
        CountDownHelper countDown = new CountDownHelper(seconds, listener);
        countDown.handler.sendEmptyMessage(0);
        return countDown;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (secondsLeft <= 0) {
            listener.onCountdownCompleted();
            return true;
        }
        listener.onCountDownUpdate(secondsLeft);
        secondsLeft--;
        handler.sendEmptyMessageDelayed(0, 1000L);
        return true;
    }

    /** Stops the count; no tick or end follows. */
    public void cancel() {
        handler.removeMessages(0);
    }
}
