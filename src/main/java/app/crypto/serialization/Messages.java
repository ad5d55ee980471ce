package app.crypto.serialization;

/** Builds the error texts the key parsers throw. */
public final class Messages {

    private Messages() {
    }

    /** The message prefix followed by the offending number, e.g. "Invalid tag size: 9". */
    public static String withNumber(int number, String prefix) {
        return prefix + number;
    }
}
