// Stand-in for the runtime-permission library's system feature check (no registry serves it).
package feature;

import android.os.Build;

/**
 * Whether the system splits location permission into foreground and background access.
 */
public final class PermissionFeatures {

    private PermissionFeatures() {
    }

    /** True from Android 10, where background location is a permission of its own */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
