// Stand-in for the runtime-permission library's manifest model (no registry serves it): one meta-data entry.
package manifest;

/**
 * A meta-data entry read from AndroidManifest.xml.
 */
public class MetaDataInfo {

    /** android:name */
    public String name;

    /** android:value */
    public String value;
}
