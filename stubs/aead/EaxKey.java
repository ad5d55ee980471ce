// Stand-in for tink's AES-EAX key (renamed).
package aead;

import java.security.GeneralSecurityException;
import keys.SymmetricKey;

/** AES-EAX key bytes with their parameters and id. */
public final class EaxKey extends SymmetricKey<EaxKeyParameters> {

    private EaxKey(Builder builder) throws GeneralSecurityException {
        super(builder);
    }

    /** Set parameters, keyBytes and idRequirement, then build. */
    public static final class Builder extends SymmetricKey.Builder<EaxKeyParameters> {
        public EaxKey build() throws GeneralSecurityException {
            return new EaxKey(this);
        }
    }
}
