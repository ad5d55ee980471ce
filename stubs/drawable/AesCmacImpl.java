// Stand-in for the crypto library's AES-CMAC engine that ShapeAttributes.createCipher names (no caller uses it; found in no served library).
package drawable;

/**
 * AES-CMAC choice with the given tag size in bytes.
 */
public final class AesCmacImpl {
    public final int tagSize;

    public AesCmacImpl(int tagSize) {
        this.tagSize = tagSize;
    }
}
