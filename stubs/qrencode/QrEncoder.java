// Stand-in for zxing's QR Encoder table as the app reads it; the table is zxing's own (private there), read once.
package qrencode;

import java.lang.reflect.Field;

/**
 * The QR alphanumeric code table of zxing's encoder.
 */
public final class QrEncoder {
    /** Code of each character below 96 in alphanumeric mode, -1 where it has none. */
    public static final int[] ALPHANUMERIC_TABLE = readTable();

    private QrEncoder() {
    }

    private static int[] readTable() {
        try {
            Field field = com.google.zxing.qrcode.encoder.Encoder.class.getDeclaredField("ALPHANUMERIC_TABLE");
            field.setAccessible(true);
            return (int[]) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
