// Stand-in for the runtime-permission library's manifest model (no registry serves it): one activity or service.
package manifest;

import java.util.List;

import filter.IntentFilterInfo;

/**
 * An activity, activity-alias or service entry read from AndroidManifest.xml.
 */
public class ComponentInfo {

    /** Its intent-filter entries, or null when it has none */
    public List<IntentFilterInfo> intentFilters;

    /** Its meta-data entries, or null when it has none */
    public List<MetaDataInfo> metaData;
}
