// Stand-in for tink's AES-GCM-SIV parameters (renamed).
package aead;

import keys.SizedParameters;

/** AES-GCM-SIV key size with the output-prefix variant. */
public final class GcmSivKeyParameters extends SizedParameters {

    public enum Variant { TINK, CRUNCHY, NO_PREFIX }

    public GcmSivKeyParameters(int keySizeBytes, Variant variant) {
        super(keySizeBytes, variant);
    }
}
