// Stand-in for tink's AES-GCM key (renamed).
package aead;

import java.security.GeneralSecurityException;
import keys.SymmetricKey;

/** AES-GCM key bytes with their parameters and id. */
public final class GcmKey extends SymmetricKey<GcmKeyParameters> {

    private GcmKey(Builder builder) throws GeneralSecurityException {
        super(builder);
    }

    /** Set parameters, keyBytes and idRequirement, then build. */
    public static final class Builder extends SymmetricKey.Builder<GcmKeyParameters> {
        public GcmKey build() throws GeneralSecurityException {
            return new GcmKey(this);
        }
    }
}
