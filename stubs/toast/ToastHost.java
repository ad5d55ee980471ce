// Stand-in for the toast library's interceptor interface.
package toast;

import toaster.ToastMessage;

/**
 * Sees each toast before it is shown.
 */
public interface ToastHost {

    void attach(ToastMessage toast);
}
