// Stand-in for the runtime-permission library's result interceptor (no registry serves it).
package callbacks;

import android.app.Activity;

import java.util.ArrayList;

import permissionrequest.PermissionResultListener;

/**
 * Sees the outcome of a permission request before the caller's listener does.
 */
public interface PermissionAware {

    void dispatchPermissionResult(Activity activity, ArrayList requested, ArrayList granted, ArrayList rejected,
            PermissionResultListener listener);
}
