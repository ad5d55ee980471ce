// Stand-in for the toast library's display strategy.
package toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import toaster.ToastMessage;

/**
 * Shows toasts on the main thread, one at a time: a new toast replaces the one on screen.
 */
public class ToastDisplayStrategy {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Application application;

    private Toast current;

    public void show(ToastMessage message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            MAIN.post(() -> showNow(message));
        }
    }

    private void showNow(ToastMessage message) {
        if (current != null) {
            current.cancel();
        }
        Activity top = ActivityLifecycleTracker.getInstance().foreground;
        Context context = top != null ? top : application;
        current = Toast.makeText(context, message.text, message.duration);
        current.show();
    }
}
