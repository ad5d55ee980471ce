package mathutil;

/**
 * Small float arithmetic shared by the colour and animation code.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Moves from start towards end by fraction, offset from base: (end − start) × fraction + base. */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
