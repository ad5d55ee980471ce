// Stand-in for the runtime-permission library's permission object (no registry serves it).
package share.channel;

import android.content.Context;

import permission.WindowOpacity;

/**
 * One runtime permission that a permission request can ask for.
 */
public interface EnvironmentCheck {

    /** Android permission name, e.g. android.permission.CAMERA */
    String getPermissionName();

    /** Same as {@link #getPermissionName()} */
    default String getPackageName() {
        return getPermissionName();
    }

    /** Name of the permission's group, or null */
    String getName();

    /**
     * Whether the user refused it for good ("don't ask again"), so that only the settings page can
     * grant it; context is the activity that asked
     */
    boolean isAvailable(Context context);

    /** Whether the app holds the permission */
    boolean isInstalled(Context context);

    /** Whether the app holds the permission; the flag is the caller's "skip request" state */
    default boolean handleResult(Context context, boolean skipRequest) {
        return isInstalled(context);
    }

    /** Android version (API level) the permission first exists in; 0 when it always has */
    default int getId() {
        return 0;
    }

    /** What the user sees while it is asked: the system's dialog over the app, by default */
    default WindowOpacity getShareParams() {
        return WindowOpacity.TRANSPARENT_ACTIVITY;
    }
}
