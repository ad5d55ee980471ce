// Stand-in for tink's AES-CMAC key (renamed).
package app.crypto.serialization;

import java.security.GeneralSecurityException;
import keys.SymmetricKey;

/** AES-CMAC key bytes with their parameters and id. */
public final class CmacKey extends SymmetricKey<CmacKeyParameters> {

    private CmacKey(Builder builder) throws GeneralSecurityException {
        super(builder);
    }

    /** Set parameters, keyBytes and idRequirement, then build. */
    public static final class Builder extends SymmetricKey.Builder<CmacKeyParameters> {
        public CmacKey build() throws GeneralSecurityException {
            return new CmacKey(this);
        }
    }
}
