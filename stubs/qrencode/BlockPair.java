// Stand-in for zxing's QR encoder BlockPair (package-private in zxing core, so not reachable from the app).
package qrencode;

/**
 * One Reed-Solomon block of a QR code: its data bytes and their error correction bytes.
 */
public final class BlockPair {
    public final byte[] dataBytes;
    public final byte[] errorCorrectionBytes;

    public BlockPair(byte[] dataBytes, byte[] errorCorrectionBytes) {
        this.dataBytes = dataBytes;
        this.errorCorrectionBytes = errorCorrectionBytes;
    }
}
