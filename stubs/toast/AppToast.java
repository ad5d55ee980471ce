// Stand-in for the toast library's static show calls.
package toast;

/**
 * Shows a toast through {@link ToastManager}.
 */
public final class AppToast {

    private AppToast() {
    }

    public static void show(CharSequence text) {
        ToastManager.show(text);
    }

    public static void show(int resId) {
        ToastManager.show(resId);
    }
}
