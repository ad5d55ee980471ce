// Stand-in for tink's AES-CMAC parameters (renamed; the served tink-android 1.7.0 AesCmacParameters has no settable builder fields).
package app.crypto.serialization;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import keys.SizedParameters;

/** AES-CMAC key and tag sizes with the output-prefix variant. */
public final class CmacKeyParameters extends SizedParameters {

    public enum Variant { TINK, CRUNCHY, LEGACY, NO_PREFIX }

    public final int tagSizeBytes;

    private CmacKeyParameters(int keySizeBytes, int tagSizeBytes, Variant variant) {
        super(keySizeBytes, variant, tagSizeBytes);
        this.tagSizeBytes = tagSizeBytes;
    }

    /** Fields are set one by one; build checks that all are there. */
    public static final class Builder {
        public Integer keySizeBytes;
        public Integer tagSizeBytes;
        public Variant variant;

        /** AES-CMAC takes 16- or 32-byte keys. */
        public Builder setKeySizeBytes(int size) throws InvalidAlgorithmParameterException {
            if (size != 16 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format(
                        "Invalid key size %d; only 128-bit and 256-bit AES keys are supported", size * 8));
            }
            keySizeBytes = size;
            return this;
        }

        public CmacKeyParameters build() throws GeneralSecurityException {
            if (keySizeBytes == null || tagSizeBytes == null || variant == null) {
                throw new GeneralSecurityException("Key size, tag size and variant must be set");
            }
            return new CmacKeyParameters(keySizeBytes, tagSizeBytes, variant);
        }
    }
}
