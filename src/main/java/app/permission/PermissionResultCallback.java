/*
 * Receives the outcome of a permission request started from the settings dialog and checks each
 * tracked item again rather than relying on the lists it is handed. If any item still fails its
 * isInstalled check, the PermissionDeniedHandler shows the settings dialog again with a fresh
 * message. Otherwise the wrapped listener gets the full list together with an empty denied list.
 */
package app.permission;

import android.app.Activity;

import java.util.ArrayList;

import permissionrequest.PermissionResultListener;

import share.channel.EnvironmentCheck;

/**
 * @文件描述: 权限结果回调
 */
public final class PermissionResultCallback implements PermissionResultListener {

    public final Activity activity;
    public final ArrayList<EnvironmentCheck> permissions;
    public final PermissionResultListener callback;
    public final PermissionDeniedHandler requester;

    public PermissionResultCallback(PermissionDeniedHandler requester, Activity activity, ArrayList<EnvironmentCheck> permissions, PermissionResultListener callback) {
        this.requester = requester;
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onPermissionsResult(ArrayList<EnvironmentCheck> grantList, ArrayList<EnvironmentCheck> deniedList) {
        // 重新检查一遍权限的状态
        ArrayList<EnvironmentCheck> deniedPermissions = new ArrayList<>(permissions.size());
        // Each item is re-checked against the activity through isInstalled rather than being read
        // from grantList or deniedList.
        for (EnvironmentCheck shareItem : permissions) {
            if (!shareItem.isInstalled(activity)) {
                deniedPermissions.add(shareItem);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            String message = PermissionDeniedHandler.buildDeniedMessage(activity, deniedPermissions, true);
            requester.showSettingsDialog(activity, permissions, deniedPermissions, callback, message);
            return;
        }
        callback.onPermissionsResult(permissions, deniedPermissions);
    }
}
