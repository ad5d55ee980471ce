// Stand-in for the runtime-permission library's manifest model (no registry serves it): one receiver.
package receiver;

import java.util.List;

import filter.IntentFilterInfo;
import manifest.MetaDataInfo;

/**
 * A receiver entry read from AndroidManifest.xml.
 */
public class ReceiverInfo {

    /** Its intent-filter entries, or null when it has none */
    public List<IntentFilterInfo> intentFilters;

    /** Its meta-data entries, or null when it has none */
    public List<MetaDataInfo> metaData;
}
