// Stand-in for tink's AES-CMAC output-prefix conversion (renamed).
package app.crypto.serialization;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;
import keys.SizedParameters;

/** Maps a serialized output prefix type to the AES-CMAC variant. */
public final class CmacVariants {

    private CmacVariants() {
    }

    public static CmacKeyParameters.Variant fromOutputPrefix(OutputPrefixType prefix) throws GeneralSecurityException {
        return SizedParameters.variantOf(CmacKeyParameters.Variant.class, prefix);
    }
}
