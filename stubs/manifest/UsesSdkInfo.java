// Stand-in for the runtime-permission library's manifest model (no registry serves it): the uses-sdk entry
// (XXPermissions' UsesSdkInfo).
package manifest;

/**
 * The uses-sdk entry of an AndroidManifest.xml as the app reads it.
 */
public final class UsesSdkInfo {
    /** android:minSdkVersion (0 when absent). */
    public int minSdkVersion;
}
