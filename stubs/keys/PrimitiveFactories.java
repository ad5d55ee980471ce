// Stand-in for tink's primitive-constructor type (renamed): the function that makes a primitive from a key.
package keys;

import com.google.crypto.tink.Key;
import java.security.GeneralSecurityException;

/** Holds the function type that creates a primitive (Mac, Aead, ...) from a parsed key. */
public final class PrimitiveFactories {

    private PrimitiveFactories() {
    }

    /** Creates the primitive for one key. */
    public interface Function {
        Object create(Key key) throws GeneralSecurityException;
    }
}
