// Stand-in for the runtime-permission library's "back from the settings page" callback (no registry serves it).
package requester;

import android.app.Activity;

import java.util.ArrayList;

import permissionrequest.PermissionResultListener;
import share.channel.EnvironmentCheck;

/**
 * Checks the permissions again when the user comes back from the page that grants them, and
 * reports which are held now.
 */
public class ActivityResultCallback {
    public final Activity activity;
    public final ArrayList<EnvironmentCheck> permissions;
    public final PermissionResultListener listener;

    public ActivityResultCallback(Activity activity, ArrayList<EnvironmentCheck> permissions,
            PermissionResultListener listener) {
        this.activity = activity;
        this.permissions = permissions;
        this.listener = listener;
    }

    public void onActivityResult() {
        ArrayList<EnvironmentCheck> granted = new ArrayList<>();
        ArrayList<EnvironmentCheck> denied = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            (permission.isInstalled(activity) ? granted : denied).add(permission);
        }
        listener.onPermissionsResult(granted, denied);
    }
}
