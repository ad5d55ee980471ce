// Stand-in for tink's SecretBytes (renamed): key material that is handed out only as a copy.
package com.cn.tc.client.eetopin.utils;

import com.google.crypto.tink.util.Bytes;
import java.security.MessageDigest;

/** Secret key bytes; compared in constant time. */
public final class SecretKeyBytes {
    private final Bytes bytes;

    public SecretKeyBytes(Bytes bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public int size() {
        return bytes.size();
    }

    public boolean equalsSecretBytes(SecretKeyBytes other) {
        return MessageDigest.isEqual(toByteArray(), other.toByteArray());
    }
}
