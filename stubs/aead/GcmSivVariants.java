// Stand-in for tink's AES-GCM-SIV output-prefix conversion (renamed).
package aead;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;
import keys.SizedParameters;

/** Maps a serialized output prefix type to the AES-GCM-SIV variant. */
public final class GcmSivVariants {

    private GcmSivVariants() {
    }

    public static GcmSivKeyParameters.Variant fromOutputPrefix(OutputPrefixType prefix) throws GeneralSecurityException {
        return SizedParameters.variantOf(GcmSivKeyParameters.Variant.class, prefix);
    }
}
