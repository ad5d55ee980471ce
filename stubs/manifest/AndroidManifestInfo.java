// Stand-in for the runtime-permission library's manifest model (no registry serves it): the parsed manifest
// (XXPermissions' AndroidManifestInfo).
package manifest;

import java.util.ArrayList;

/**
 * What the app reads from an AndroidManifest.xml for its permission checks.
 */
public final class AndroidManifestInfo {
    /** The package name ("" when the manifest names none). */
    public String packageName = "";
    /** The uses-sdk entry (UsesSdkInfo), or null. */
    public Object usesSdkInfo;
    /** The uses-permission entries. */
    public final ArrayList permissionInfoList = new ArrayList();
    /** The package names under queries. */
    public final ArrayList queriesPackageList = new ArrayList();
    /** The application entry, or null. */
    public Object applicationInfo;
    /** The activity and activity-alias entries. */
    public final ArrayList activityInfoList = new ArrayList();
    /** The service entries. */
    public final ArrayList serviceInfoList = new ArrayList();
    /** The receiver entries. */
    public final ArrayList receiverInfoList = new ArrayList();
}
