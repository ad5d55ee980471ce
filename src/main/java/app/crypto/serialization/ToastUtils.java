package app.crypto.serialization;

/**
 * Builds the short texts of log events and error messages from a number and a text.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** The number followed by the suffix, e.g. concat(3, "") is "3". */
    public static String concat(int value, String suffix) {
        return value + suffix;
    }

    /** The message followed by the number, e.g. format(4, "Not enough bytes to read: "). */
    public static String format(int value, String message) {
        return message + value;
    }
}
