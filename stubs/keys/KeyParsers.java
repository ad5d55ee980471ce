// Stand-in for tink's key-parser registration type (renamed KeyParser.KeyParsingFunction): the function a key parser implements.
package keys;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import java.security.GeneralSecurityException;

/** Holds the function type that turns a serialized key into a key object. */
public final class KeyParsers {

    private KeyParsers() {
    }

    /** Parses one serialized key. */
    public interface Function {
        Key parse(ProtoKeySerialization serializedKey) throws GeneralSecurityException;
    }
}
