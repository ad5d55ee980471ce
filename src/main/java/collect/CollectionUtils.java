package collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Removes every element the predicate accepts and returns whether any was removed. The matches
     * are gathered first and removed in one call, so copy-on-write lists are rewritten once.
     */
    public static boolean removeMatching(Collection collection, Predicate predicate) {
        List matches = new ArrayList();
        for (Object item : collection) {
            if (predicate.test(item)) {
                matches.add(item);
            }
        }
        return collection.removeAll(matches);
    }
}
