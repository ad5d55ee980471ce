// Stand-in for tink's AES-GCM output-prefix conversion (renamed).
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;
import keys.SizedParameters;

/** Maps a serialized output prefix type to the AES-GCM variant. */
public final class GcmVariants {

    private GcmVariants() {
    }

    public static GcmKeyParameters.Variant fromOutputPrefix(OutputPrefixType prefix) throws GeneralSecurityException {
        return SizedParameters.variantOf(GcmKeyParameters.Variant.class, prefix);
    }
}
