// Stand-in for the toast library's entry point (no registry serves this library).
package toast;

import android.app.Application;
import android.text.TextUtils;

import setup.ToastInterceptor;
import toaster.ToastMessage;

/**
 * Global toast set-up that the application fills in at start, and the calls that show a toast.
 */
public final class ToastManager {

    public static Application application;
    public static ToastDisplayStrategy strategy;
    /** Sees each toast first (the app's logging style) */
    public static ToastHost style;
    public static Boolean debugMode;
    public static ToastInterceptor interceptor;

    private ToastManager() {
    }

    /**
     * Shows the text; empty text shows nothing. Before set-up there is nothing to show it with.
     */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (strategy == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        ToastMessage message = new ToastMessage(text);
        if (style != null) {
            style.attach(message);
        }
        if (interceptor != null) {
            interceptor.attach(message);
        }
        strategy.show(message);
    }

    /** Shows a string resource. */
    public static void show(int resId) {
        show(application.getString(resId));
    }
}
