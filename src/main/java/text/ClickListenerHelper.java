package text;

/**
 * String building for messages.
 */
public final class ClickListenerHelper {
    private ClickListenerHelper() {
    }

    /** A builder holding prefix, value and suffix in that order. */
    public static StringBuilder concatArgs(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
