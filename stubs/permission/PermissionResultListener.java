// Stand-in for the runtime-permission library's result callback, as imported from package permission.
package permission;

import java.util.ArrayList;

/**
 * Same result as {@link permissionrequest.PermissionResultListener}, received through onResult.
 */
public interface PermissionResultListener extends permissionrequest.PermissionResultListener {

    void onResult(ArrayList granted, ArrayList denied);

    @Override
    default void onPermissionsResult(ArrayList granted, ArrayList denied) {
        onResult(granted, denied);
    }
}
