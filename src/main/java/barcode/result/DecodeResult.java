package barcode.result;

import com.google.zxing.ResultPoint;

import format.CodeFormat;

/**
 * Holds one decode outcome. The points array is stored as passed, not copied.
 */
public final class DecodeResult {
    public final CodeFormat format;
    public final ResultPoint[] points;
    public final boolean inverted;
    public final int rotation;
    public final int sampleSize;

    public DecodeResult(CodeFormat format_, ResultPoint[] points_, boolean inverted_, int rotation_, int sampleSize2) {
        this.format = format_;
        this.points = points_;
        this.inverted = inverted_;
        this.rotation = rotation_;
        this.sampleSize = sampleSize2;
    }
}
