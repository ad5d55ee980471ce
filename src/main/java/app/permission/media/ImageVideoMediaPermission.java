/*
 * Describes the READ_MEDIA_IMAGES permission to the base permission class: its name and group, the
 * SDK level it starts at, and how its grant state is checked. Grant checks delegate to the
 * read-external-storage entry from PermissionRegistry. On API 34 and above, with flag false, the
 * user-selected visual media entry decides instead. When the app targets an SDK below 33, the
 * legacy READ_EXTERNAL_STORAGE permission is added automatically. Declaring that permission by
 * hand next to this one is rejected as a conflict.
 */
package app.permission.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.verify.PermissionUtils;

import base.BasePermission;

import java.util.ArrayList;
import java.util.List;

import manifest.AndroidManifestInfo;
import manifest.PermissionInfo;

import permission.PermissionRegistry;

import share.channel.EnvironmentCheck;

public final class ImageVideoMediaPermission extends BasePermission {
    @Override
    public String getPermissionName() {
        return "android.permission.READ_MEDIA_IMAGES";
    }

    @Override
    public String getGroupName() {
        return "image_and_video_media_group";
    }

    @Override
    public List<EnvironmentCheck> getRequiredGroups() {
        // The read-external-storage entry from PermissionRegistry is listed as the only required
        // group for this permission.
        return PermissionUtils.toList(PermissionRegistry.readExternalStorage());
    }

    @Override
    public int getMinSdkVersion() {
        // The permission applies from API 33 (TIRAMISU).
        return Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public boolean isGranted(
            Activity activity
    ) {
        // Grant state comes from the registry's read-external-storage entry, not from a direct
        // check of this permission name.
        return PermissionRegistry.readExternalStorage().isAvailable(activity);
    }

    @Override
    public boolean isGrantedWithFlag(
            Context context,
            boolean flag
    ) {
        // The flag is handed unchanged to the read-external-storage entry's handleResult.
        return PermissionRegistry.readExternalStorage().handleResult(context, flag);
    }

    @Override
    public boolean isGrantedOnApi34(
            Context context,
            boolean flag
    ) {
        // The user-selected entry decides only on API 34 (UPSIDE_DOWN_CAKE) or newer with flag
        // false, and it receives false itself. Every other combination falls back to the base
        // class.
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !flag
        ) {
            EnvironmentCheck selected = PermissionRegistry.readMediaVisualUserSelected();

            return selected.handleResult(context, false);
        } else {
            return super.isGrantedOnApi34(
                    context,
                    flag
            );
        }
    }

    @Override
    public void addLegacyPermissions(
            Activity activity,
            ArrayList callLevelPermissionInfoList,
            AndroidManifestInfo config,
            List legacyPermissions,
            PermissionInfo permissionInfo
    ) {
        // The base class's legacy handling runs first, so the storage permission below is added
        // after whatever the base adds.
        super.addLegacyPermissions(
                activity,
                callLevelPermissionInfoList,
                config,
                legacyPermissions,
                permissionInfo
        );
        // For a target SDK of 32 or lower, READ_EXTERNAL_STORAGE is added with the level 32
        // (TIRAMISU − 1). For example, a target of 31 adds it and a target of 33 does not.
        if (Build.VERSION_CODES.TIRAMISU > getTargetSdkVersion(
                activity, config
        )) {
            addPermission(
                    legacyPermissions,
                    "android.permission.READ_EXTERNAL_STORAGE",
                    Build.VERSION_CODES.TIRAMISU - 1
            );
        }
    }

    @Override
    public void checkConflictingPermissions(Activity activity, ArrayList callLevelPermissionInfoList) {
        // READ_EXTERNAL_STORAGE is already added automatically for older targets, so requesting it
        // alongside this permission fails at once with IllegalArgumentException.
        if (PermissionUtils.containsPermission(callLevelPermissionInfoList, "android.permission.READ_EXTERNAL_STORAGE")) {
            throw new IllegalArgumentException("You have added the \"android.permission.READ_MEDIA_IMAGES\" permission, please do not add the \"android.permission.READ_EXTERNAL_STORAGE\" permission, this conflicts with the framework's automatic compatibility policy.");
        }
    }

    public ImageVideoMediaPermission(int i) {
        super(i);
    }

    public static final Parcelable.Creator<ImageVideoMediaPermission> CREATOR = new Parcelable.Creator<ImageVideoMediaPermission>() {
        @Override
        public ImageVideoMediaPermission createFromParcel(Parcel source) {
            // The parcel's contents are never read, and every unparcelled instance is rebuilt with
            // 0 for the constructor argument.
            return new ImageVideoMediaPermission(0);
        }

        @Override
        public ImageVideoMediaPermission[] newArray(int size) {
            return new ImageVideoMediaPermission[size];
        }
    };
}
