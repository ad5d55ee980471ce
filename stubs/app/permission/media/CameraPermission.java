// Stand-in for the runtime-permission library's standard permission (no registry serves it).
package app.permission.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import share.channel.EnvironmentCheck;

/**
 * A plain runtime permission that exists from minSdk on; on older systems it is held without
 * asking.
 */
public class CameraPermission implements EnvironmentCheck {

    private final String permissionName;
    private final String groupName;
    private final int minSdk;

    public CameraPermission(String permissionName, String groupName, int minSdk) {
        this.permissionName = permissionName;
        this.groupName = groupName;
        this.minSdk = minSdk;
    }

    @Override
    public String getPermissionName() {
        return permissionName;
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public int getId() {
        return minSdk;
    }

    @Override
    public boolean isInstalled(Context context) {
        return Build.VERSION.SDK_INT < minSdk
                || context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /** Not held, and the system no longer offers to explain it: the user chose "don't ask again". */
    @Override
    public boolean isAvailable(Context context) {
        return !isInstalled(context) && context instanceof Activity
                && !((Activity) context).shouldShowRequestPermissionRationale(permissionName);
    }
}
