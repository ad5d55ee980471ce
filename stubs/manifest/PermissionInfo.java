// Stand-in for the runtime-permission library's manifest model (no registry serves it): one uses-permission.
package manifest;

/**
 * A uses-permission entry read from AndroidManifest.xml.
 */
public class PermissionInfo {

    /** android:name */
    public String name;

    /** android:maxSdkVersion (Integer.MAX_VALUE when not set) */
    public int maxSdkVersion;
}
