// Stand-in for the runtime-permission library's manifest model (no registry serves it): one intent-filter.
package filter;

import java.util.ArrayList;
import java.util.List;

/**
 * An intent-filter entry read from AndroidManifest.xml.
 */
public class IntentFilterInfo {

    /** Its action names */
    public final List<String> actions;

    /** Its category names */
    public final List<String> categories;

    /** capacity: the lists' initial capacity */
    public IntentFilterInfo(int capacity) {
        actions = new ArrayList<>(capacity);
        categories = new ArrayList<>(capacity);
    }
}
