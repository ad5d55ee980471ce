// Stand-in for the logging library's static facade (a one-shot tag, then a log call through its tree);
// no registry serves it under this name.
package logging;

import android.util.Log;

/**
 * Logs through android.util.Log; the tag set by tag() applies to the next call on the same thread.
 */
public final class Log2 {

    /** The tree that every static call logs through. */
    public static final Tree tree = new Tree();

    private static final ThreadLocal<String> nextTag = new ThreadLocal<>();

    private Log2() {
    }

    /** Sets the tag of the next log call made on this thread. */
    public static void tag(String tag) {
        nextTag.set(tag);
    }

    /** Writes log lines under the pending tag. */
    public static final class Tree {

        /** Logs at debug level; arguments, when given, are formatted into the message. */
        public void debug(String message, Object... args) {
            String tag = nextTag.get();
            nextTag.remove();
            Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
        }
    }
}
