// Stand-in for the toast library's static show calls.
package toast;

/**
 * Shows a toast through {@link ToastManager}.
 */
public final class ToastDisplay {

    private ToastDisplay() {
    }

    public static void showText(CharSequence text) {
        ToastManager.show(text);
    }

    public static void showRes(int resId) {
        ToastManager.show(resId);
    }
}
