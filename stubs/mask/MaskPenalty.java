// Stand-in for zxing's QR MaskUtil penalty rule 1 as the app calls it; the work is done by zxing's own (private) rule.
package mask;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Mask penalty for runs of five or more same-coloured cells.
 */
public final class MaskPenalty {
    private static Method rule1;

    private MaskPenalty() {
    }

    /** Penalty of the runs along rows (horizontal) or columns. */
    public static int runPenalty(ByteMatrix matrix, boolean horizontal) {
        try {
            if (rule1 == null) {
                Method method = Class.forName("com.google.zxing.qrcode.encoder.MaskUtil").getDeclaredMethod(
                        "applyMaskPenaltyRule1Internal", ByteMatrix.class, boolean.class);
                method.setAccessible(true);
                rule1 = method;
            }
            return (Integer) rule1.invoke(null, matrix, horizontal);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
