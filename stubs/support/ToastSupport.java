// Stand-in for the toast library's show-any-object call.
package support;

import toast.ToastManager;

/**
 * Shows an object's text as a toast through {@link ToastManager}.
 */
public final class ToastSupport {

    private ToastSupport() {
    }

    public static void showObject(Object object) {
        ToastManager.show(String.valueOf(object));
    }
}
