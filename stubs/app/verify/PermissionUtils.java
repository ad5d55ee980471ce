// Stand-in for the runtime-permission library's utilities (no registry serves it), as imported from package app.verify.
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import share.channel.EnvironmentCheck;

/**
 * Permission name checks and activity/intent checks of a permission request.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** Whether permission is the named Android permission */
    public static boolean isPermission(EnvironmentCheck permission, String permissionName) {
        return permission != null && permissionName.equals(permission.getPermissionName());
    }

    /** Whether list holds the named Android permission */
    public static boolean containsPermission(List<EnvironmentCheck> list, String permissionName) {
        for (EnvironmentCheck permission : list) {
            if (isPermission(permission, permissionName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the activity can no longer start anything (finishing or destroyed) */
    public static boolean isActivityBlocked(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Whether some activity on the device handles the intent */
    public static boolean canResolve(Context context, Intent intent) {
        return intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The permissions as a new list */
    public static List<EnvironmentCheck> toList(EnvironmentCheck... permissions) {
        List<EnvironmentCheck> list = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            list.add(permission);
        }
        return list;
    }
}
