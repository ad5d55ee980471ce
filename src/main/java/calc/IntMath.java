package calc;

/**
 * Small integer arithmetic shared by the encoders.
 */
public final class IntMath {
    private IntMath() {
    }

    /** a × factor + b + c; the QR numeric mode packs three digits this way. */
    public static int multiplyAdd(int a, int factor, int b, int c) {
        return a * factor + b + c;
    }
}
