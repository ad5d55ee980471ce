package text;

/**
 * String building shared by the permission texts.
 */
public final class TextHelper {
    private TextHelper() {
    }

    /** A builder that starts with text. */
    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder(text);
    }
}
