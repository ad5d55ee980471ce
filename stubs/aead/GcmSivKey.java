// Stand-in for tink's AES-GCM-SIV key (renamed).
package aead;

import java.security.GeneralSecurityException;
import keys.SymmetricKey;

/** AES-GCM-SIV key bytes with their parameters and id. */
public final class GcmSivKey extends SymmetricKey<GcmSivKeyParameters> {

    private GcmSivKey(Builder builder) throws GeneralSecurityException {
        super(builder);
    }

    /** Set parameters, keyBytes and idRequirement, then build. */
    public static final class Builder extends SymmetricKey.Builder<GcmSivKeyParameters> {
        public GcmSivKey build() throws GeneralSecurityException {
            return new GcmSivKey(this);
        }
    }
}
