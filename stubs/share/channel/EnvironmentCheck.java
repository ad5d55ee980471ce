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

    /** Whether the app holds the permission */
    boolean isAvailable(Context context);

    /** Same as {@link #isAvailable(Context)}: whether the app holds the permission */
    default boolean isInstalled(Context context) {
        return isAvailable(context);
    }

    /** Whether the app holds the permission; the flag is the caller's "skip request" state */
    default boolean handleResult(Context context, boolean skipRequest) {
        return isAvailable(context);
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
