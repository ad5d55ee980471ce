// Stand-in for tink's AES-EAX parameters (renamed).
package aead;

import keys.SizedParameters;

/** AES-EAX key, IV and tag sizes with the output-prefix variant. */
public final class EaxKeyParameters extends SizedParameters {

    public enum Variant { TINK, CRUNCHY, NO_PREFIX }

    public final int ivSizeBytes;
    public final int tagSizeBytes;

    public EaxKeyParameters(int keySizeBytes, int ivSizeBytes, int tagSizeBytes, Variant variant) {
        super(keySizeBytes, variant, ivSizeBytes, tagSizeBytes);
        this.ivSizeBytes = ivSizeBytes;
        this.tagSizeBytes = tagSizeBytes;
    }
}
