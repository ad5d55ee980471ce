// Stand-in for tink's AES-GCM parameters (renamed).
package aead;

import keys.SizedParameters;

/** AES-GCM key, IV and tag sizes with the output-prefix variant. */
public final class GcmKeyParameters extends SizedParameters {

    public enum Variant { TINK, CRUNCHY, NO_PREFIX }

    public final int ivSizeBytes;
    public final int tagSizeBytes;

    public GcmKeyParameters(int keySizeBytes, int ivSizeBytes, int tagSizeBytes, Variant variant) {
        super(keySizeBytes, variant, ivSizeBytes, tagSizeBytes);
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
    }
}
