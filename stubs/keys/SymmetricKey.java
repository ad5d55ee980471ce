// Stand-in for the part tink's symmetric keys share (AES-CMAC, HMAC, AES-EAX, AES-GCM, AES-GCM-SIV; renamed).
package keys;

import com.cn.tc.client.eetopin.utils.SecretKeyBytes;
import com.google.crypto.tink.Key;
import java.security.GeneralSecurityException;
import java.util.Objects;

/** Key bytes with their parameters and, for prefixed variants, the key id. */
public abstract class SymmetricKey<P extends SizedParameters> extends Key {
    private final P parameters;
    private final SecretKeyBytes keyBytes;
    /**
     * Only the id is kept, and no output prefix is derived from it. This differs from tink's
     * AES-CMAC, HMAC and AES-GCM keys, which also offer getOutputPrefix built from the variant and
     * id.
     */
    private final Integer idRequirement;

    protected SymmetricKey(Builder<P> builder) throws GeneralSecurityException {
        if (builder.parameters == null || builder.keyBytes == null) {
            throw new GeneralSecurityException("Cannot build without parameters and/or key material");
        }
        if (builder.parameters.keySizeBytes != builder.keyBytes.size()) {
            throw new GeneralSecurityException("Key size mismatch");
        }
        if (builder.parameters.hasIdRequirement() != (builder.idRequirement != null)) {
            throw new GeneralSecurityException(builder.idRequirement == null
                    ? "Cannot create key without ID requirement with parameters with ID requirement"
                    : "Cannot create key with ID requirement with parameters without ID requirement");
        }
        parameters = builder.parameters;
        keyBytes = builder.keyBytes;
        idRequirement = builder.idRequirement;
    }

    @Override
    public P getParameters() {
        return parameters;
    }

    @Override
    public Integer getIdRequirementOrNull() {
        return idRequirement;
    }

    public SecretKeyBytes getKeyBytes() {
        return keyBytes;
    }

    @Override
    public boolean equalsKey(Key other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        SymmetricKey<?> that = (SymmetricKey<?>) other;
        return parameters.equals(that.parameters) && keyBytes.equalsSecretBytes(that.keyBytes)
                && Objects.equals(idRequirement, that.idRequirement);
    }

    /** Fields are set one by one; the key's constructor checks them together. */
    public static class Builder<P extends SizedParameters> {
        public P parameters;
        public SecretKeyBytes keyBytes;
        public Integer idRequirement;
    }
}
