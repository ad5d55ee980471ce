package app.verify;

/**
 * Null-safe comparisons used by the manifest reading.
 */
public final class ObjectChecks {

    private ObjectChecks() {
    }

    /** True when both are null or a equals b */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
