// Stand-in for the part tink's symmetric key parameters share (AES-CMAC, HMAC, AES-EAX, AES-GCM, AES-GCM-SIV; renamed).
package keys;

import com.google.crypto.tink.Parameters;
import java.util.Arrays;
import java.util.Objects;

/**
 * Key size, output-prefix variant and the other sizes of one key type. Keys of any variant other
 * than NO_PREFIX carry an id.
 */
public abstract class SizedParameters extends Parameters {
    public final int keySizeBytes;
    public final Enum<?> variant;
    private final Object[] others;

    protected SizedParameters(int keySizeBytes, Enum<?> variant, Object... others) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
        this.others = others;
    }

    @Override
    public boolean hasIdRequirement() {
        return !"NO_PREFIX".equals(variant.name());
    }

    /** Maps a serialized output prefix type to the variant of the same name (RAW is NO_PREFIX). */
    public static <E extends Enum<E>> E variantOf(Class<E> type, com.google.crypto.tink.proto.OutputPrefixType prefix)
            throws java.security.GeneralSecurityException {
        String name = prefix == com.google.crypto.tink.proto.OutputPrefixType.RAW ? "NO_PREFIX" : prefix.name();
        for (E e : type.getEnumConstants()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        throw new java.security.GeneralSecurityException("Unable to parse OutputPrefixType: " + prefix);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        SizedParameters that = (SizedParameters) o;
        return keySizeBytes == that.keySizeBytes && variant == that.variant && Arrays.equals(others, that.others);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), keySizeBytes, variant, Arrays.hashCode(others));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + keySizeBytes + "-byte key, " + Arrays.toString(others) + ", " + variant + ")";
    }
}
