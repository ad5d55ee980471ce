// Stand-in for the runtime-permission library's request builder, as imported from package permission.
package permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Same request as {@link permissionrequest.PermissionRequest}.
 */
public class PermissionRequest extends permissionrequest.PermissionRequest {

    public PermissionRequest(Context context) {
        super(context);
    }

    public PermissionRequest(Fragment fragment) {
        super(fragment);
    }
}
