// Stand-in for tink's HMAC proto conversions (renamed).
package app.crypto.serialization;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;
import keys.SizedParameters;

/** Maps the serialized hash and output prefix types to the HMAC parameter values. */
public final class HmacConversions {

    private HmacConversions() {
    }

    public static HmacKeyParameters.HashType toHashType(HashType hash) throws GeneralSecurityException {
        for (HmacKeyParameters.HashType type : HmacKeyParameters.HashType.values()) {
            if (type.name().equals(hash.name())) {
                return type;
            }
        }
        throw new GeneralSecurityException("Unable to parse HashType: " + hash);
    }

    public static HmacKeyParameters.Variant toVariant(OutputPrefixType prefix) throws GeneralSecurityException {
        return SizedParameters.variantOf(HmacKeyParameters.Variant.class, prefix);
    }
}
