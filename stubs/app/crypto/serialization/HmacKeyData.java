// Stand-in for tink's HMAC key (renamed).
package app.crypto.serialization;

import java.security.GeneralSecurityException;
import keys.SymmetricKey;

/** HMAC key bytes with their parameters and id. */
public final class HmacKeyData extends SymmetricKey<HmacKeyParameters> {

    private HmacKeyData(Builder builder) throws GeneralSecurityException {
        super(builder);
    }

    /** Set parameters, keyBytes and idRequirement, then build. */
    public static final class Builder extends SymmetricKey.Builder<HmacKeyParameters> {
        public HmacKeyData build() throws GeneralSecurityException {
            return new HmacKeyData(this);
        }
    }
}
