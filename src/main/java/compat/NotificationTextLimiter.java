package compat;

/**
 * Caps the texts put on a notification, as the platform keeps at most 5120 characters of each.
 */
public final class NotificationTextLimiter {

    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public static CharSequence limit(CharSequence cs) {
        if (cs == null) {
            return null;
        }
        if (cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }
}
