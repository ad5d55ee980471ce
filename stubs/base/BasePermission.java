// Stand-in for the runtime-permission library's base permission class (no registry serves it).
package base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import manifest.AndroidManifestInfo;
import manifest.PermissionInfo;
import share.channel.EnvironmentCheck;

/**
 * A runtime permission that exists from getMinSdkVersion() on; below that version the
 * subclass's own checks (isGranted, isGrantedWithFlag) decide.
 */
public abstract class BasePermission implements EnvironmentCheck, Parcelable {

    protected BasePermission(int flags) {
    }

    public abstract String getGroupName();

    /** Permissions that must be held before this one can be asked for */
    public List<EnvironmentCheck> getRequiredGroups() {
        return Collections.emptyList();
    }

    /** Android version (API level) the permission first exists in */
    public int getMinSdkVersion() {
        return 0;
    }

    /** Below the permission's version: whether it was refused for good ("don't ask again") */
    public boolean isGranted(Activity activity) {
        return false;
    }

    /** Below the permission's version: whether the app counts as holding it */
    public boolean isGrantedWithFlag(Context context, boolean skipRequest) {
        return true;
    }

    /** From the permission's version on: whether the app holds it */
    public boolean isGrantedOnApi34(Context context, boolean skipRequest) {
        return context.checkSelfPermission(getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Checks the manifest entries this permission needs; the base needs none */
    public void addLegacyPermissions(Activity activity, ArrayList requested, AndroidManifestInfo manifest, List manifestPermissions,
            PermissionInfo own) {
    }

    /** Throws when permissions that cannot be asked together are both in requested */
    public void checkConflictingPermissions(Activity activity, ArrayList requested) {
    }

    public int getTargetSdkVersion(Activity activity, AndroidManifestInfo manifest) {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Throws unless the manifest entries declare name for every version up to maxSdkVersion.
     */
    public void addPermission(List manifestPermissions, String name, int maxSdkVersion) {
        for (Object entry : manifestPermissions) {
            PermissionInfo info = (PermissionInfo) entry;
            if (name.equals(info.name)) {
                if (info.maxSdkVersion < maxSdkVersion) {
                    throw new IllegalArgumentException("The AndroidManifest.xml file <uses-permission android:name=\"" + name
                            + "\" android:maxSdkVersion=\"" + info.maxSdkVersion + "\" /> does not meet the requirements, "
                            + "the minimum maxSdkVersion is " + maxSdkVersion);
                }
                return;
            }
        }
        throw new IllegalStateException("Please register permissions in the AndroidManifest.xml file <uses-permission android:name=\""
                + name + "\" />");
    }

    @Override
    public String getName() {
        return getGroupName();
    }

    @Override
    public int getId() {
        return getMinSdkVersion();
    }

    @Override
    public boolean isInstalled(Context context) {
        return handleResult(context, false);
    }

    @Override
    public boolean handleResult(Context context, boolean skipRequest) {
        return Build.VERSION.SDK_INT >= getMinSdkVersion() ? isGrantedOnApi34(context, skipRequest)
                : isGrantedWithFlag(context, skipRequest);
    }

    @Override
    public boolean isAvailable(Context context) {
        if (Build.VERSION.SDK_INT < getMinSdkVersion()) {
            return context instanceof Activity && isGranted((Activity) context);
        }
        return !isInstalled(context) && context instanceof Activity
                && !((Activity) context).shouldShowRequestPermissionRationale(getPermissionName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
