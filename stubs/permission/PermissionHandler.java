// Stand-in for the runtime-permission library's request interceptor (no registry serves it), as imported from package permission.
package permission;

import android.app.Activity;

import java.util.ArrayList;

import permissionrequest.PermissionRequestInfo;
import permissionrequest.PermissionResultListener;
import share.channel.EnvironmentCheck;

/**
 * Takes part in a permission request: starts it (the host may show its own UI first) and hears
 * of the permissions the user refused.
 */
public interface PermissionHandler {

    /** Starts the request for permissions; androidx.core.view.UiHelpers.requestPermissions asks the system. */
    void requestPermissions(Activity activity, ArrayList<EnvironmentCheck> permissions, PermissionRequestInfo info,
            PermissionCallback callback, PermissionResultListener listener);

    /** Told of a finished request with refused permissions; by default the lists go to the listener. */
    default void onPermissionsDenied(Activity activity, ArrayList<EnvironmentCheck> requested,
            ArrayList<EnvironmentCheck> granted, ArrayList<EnvironmentCheck> denied, PermissionResultListener listener) {
        listener.onPermissionsResult(granted, denied);
    }
}
