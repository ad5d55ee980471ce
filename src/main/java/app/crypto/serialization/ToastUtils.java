package app.crypto.serialization;

/**
 * Text joining for log and error messages.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * The number followed by the suffix, so 3 and "" give "3".
     */
    public static String concat(int number, String suffix) {
        return number + suffix;
    }

    /**
     * The prefix followed by the number, so 8 and "Not enough bytes to read: " give
     * "Not enough bytes to read: 8".
     */
    public static String format(int number, String prefix) {
        return prefix + number;
    }
}
