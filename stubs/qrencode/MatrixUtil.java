// Stand-in for zxing's QR MatrixUtil as the app calls it; the work is done by zxing's own (package-private) MatrixUtil.
package qrencode;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lays out a QR code's function patterns, format and version information and masked data bits.
 */
public final class MatrixUtil {
    private static Method buildMatrix;

    private MatrixUtil() {
    }

    public static void buildMatrix(BitArray dataBits, ErrorCorrectionLevel ecLevel, Version version,
            int maskPattern, ByteMatrix matrix) throws WriterException {
        try {
            if (buildMatrix == null) {
                Method method = Class.forName("com.google.zxing.qrcode.encoder.MatrixUtil").getDeclaredMethod(
                        "buildMatrix", BitArray.class, ErrorCorrectionLevel.class, Version.class, int.class, ByteMatrix.class);
                method.setAccessible(true);
                buildMatrix = method;
            }
            buildMatrix.invoke(null, dataBits, ecLevel, version, maskPattern, matrix);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof WriterException) {
                throw (WriterException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
