package cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs a cleanup action once the object it tracks is garbage collected. A DispatchTask on its own
 * thread takes each collected reference off referenceQueue and hands it to cleanup.
 */
public class ReferenceCleaner {

    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    /** Keeps the references reachable until their referent is gone. */
    private final Set<TrackedReference> pending = Collections.synchronizedSet(new HashSet<>());

    /** Runs action after referent is collected. */
    public void track(Object referent, Runnable action) {
        pending.add(new TrackedReference(referent, referenceQueue, action));
    }

    public void cleanup(TrackedReference reference) {
        pending.remove(reference);
        reference.action.run();
    }

    /** A weak reference with the action to run once its referent is collected. */
    public static class TrackedReference extends WeakReference<Object> {
        final Runnable action;

        TrackedReference(Object referent, ReferenceQueue<Object> queue, Runnable action) {
            super(referent, queue);
            this.action = action;
        }
    }
}
