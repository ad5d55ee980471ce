// Stand-in for the runtime-permission library's manifest model (no registry serves it): the application entry.
package appinfo;

import java.util.List;

import manifest.MetaDataInfo;

/**
 * The application entry read from AndroidManifest.xml.
 */
public class ApplicationInfo {

    /** android:requestLegacyExternalStorage */
    public boolean requestLegacyExternalStorage;

    /** Its meta-data entries, or null when it has none */
    public List<MetaDataInfo> metaData;
}
