// Stand-in for tink's HMAC parameters (renamed).
package app.crypto.serialization;

import java.security.GeneralSecurityException;
import keys.SizedParameters;

/** HMAC key and tag sizes, hash function and output-prefix variant. */
public final class HmacKeyParameters extends SizedParameters {

    public enum Variant { TINK, CRUNCHY, LEGACY, NO_PREFIX }

    /** Hash functions with their output size in bytes, the longest tag each allows. */
    public enum HashType {
        SHA1(20), SHA224(28), SHA256(32), SHA384(48), SHA512(64);

        public final int maxTagSizeBytes;

        HashType(int maxTagSizeBytes) {
            this.maxTagSizeBytes = maxTagSizeBytes;
        }
    }

    public final int tagSizeBytes;
    public final HashType hashType;

    private HmacKeyParameters(int keySizeBytes, int tagSizeBytes, HashType hashType, Variant variant) {
        super(keySizeBytes, variant, tagSizeBytes, hashType);
        this.tagSizeBytes = tagSizeBytes;
        this.hashType = hashType;
    }

    /** Fields are set one by one; build checks them together. */
    public static final class Builder {
        public Integer keySizeBytes;
        public Integer tagSizeBytes;
        public HashType hashType;
        public Variant variant;

        public HmacKeyParameters build() throws GeneralSecurityException {
            if (keySizeBytes == null || tagSizeBytes == null || hashType == null || variant == null) {
                throw new GeneralSecurityException("Key size, tag size, hash type and variant must be set");
            }
            if (keySizeBytes < 16) {
                throw new GeneralSecurityException("Invalid key size in bytes " + keySizeBytes + "; must be at least 16 bytes");
            }
            if (tagSizeBytes < 10 || tagSizeBytes > hashType.maxTagSizeBytes) {
                throw new GeneralSecurityException("Invalid tag size " + tagSizeBytes + " for " + hashType);
            }
            return new HmacKeyParameters(keySizeBytes, tagSizeBytes, hashType, variant);
        }
    }
}
