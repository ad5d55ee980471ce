// Stand-in for tink's AES-EAX output-prefix conversion (renamed).
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;
import keys.SizedParameters;

/** Maps a serialized output prefix type to the AES-EAX variant. */
public final class EaxVariants {

    private EaxVariants() {
    }

    public static EaxKeyParameters.Variant fromOutputPrefix(OutputPrefixType prefix) throws GeneralSecurityException {
        return SizedParameters.variantOf(EaxKeyParameters.Variant.class, prefix);
    }
}
