/*
 * Value holder for one barcode decode: the ZXing format and result points, plus whether the image
 * was inverted, the rotation and the sample size used.
 */
package barcode.result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;


public final class DecodeResult {
    public final BarcodeFormat format;
    public final ResultPoint[] points;
    public final boolean inverted;
    public final int rotation;
    public final int sampleSize;

    public DecodeResult(BarcodeFormat format_, ResultPoint[] points_, boolean inverted_, int rotation_, int sampleSize2) {
        this.format = format_;
        this.points = points_;
        this.inverted = inverted_;
        this.rotation = rotation_;
        this.sampleSize = sampleSize2;
    }
}
