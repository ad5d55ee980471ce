/*
 * Compares AppHelper.encodeQrCode with ZXing's QRCodeWriter on the same UTF-8 text, size and
 * hints. It also checks that forcing version 1 for seventy digits, more than that version holds,
 * throws WriterException.
 */
package app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.junit.Test;

/** Waits in src/test/pending until AppHelper compiles (it needs ImageSelectActivity and camera.CameraSource). */
public class QrEncodeTest {

    @Test
    public void payCodeMatchesTheReferenceEncoder() throws WriterException {
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        String contents = "https://example.com/pay?code=6222021234567890&amt=12.50&name=测试";
        BitMatrix mine = AppHelper.encodeQrCode(contents, BarcodeFormat.QR_CODE, 800, 800, hints);
        // BitMatrix equality compares the dimensions and every module, so any difference in
        // encoding or scaling fails.
        assertEquals(new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 800, 800, hints), mine);
    }

    @Test
    public void requestedVersionTooSmallIsRejected() {
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.QR_VERSION, 1);
        assertThrows(WriterException.class, () -> AppHelper.encodeQrCode(
                "0123456789012345678901234567890123456789012345678901234567890123456789", BarcodeFormat.QR_CODE, 0, 0, hints));
    }
}
