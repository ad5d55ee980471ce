package text;

/**
 * String joining for names built from parts.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
