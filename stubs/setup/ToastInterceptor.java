// Stand-in for the toast library's logging interceptor.
package setup;

import android.util.Log;

import toast.ToastHost;
import toast.ToastManager;
import toaster.ToastMessage;

/**
 * Logs each toast's text while the toast set-up is in debug mode.
 */
public class ToastInterceptor implements ToastHost {

    public final int kind;

    public ToastInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public void attach(ToastMessage toast) {
        if (Boolean.TRUE.equals(ToastManager.debugMode)) {
            Log.i("Toaster", toast.text.toString());
        }
    }
}
