/*
 * Tests the AES-CMAC parsers on serialized keys. A helper builds a serialization from a chosen key
 * length, tag size, prefix type and id. One test parses a valid key, then computes and verifies a
 * tag with it. The other feeds invalid combinations and expects GeneralSecurityException.
 */
package app.crypto.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

public class KeyParserTest {

    private static ProtoKeySerialization cmac(int keySize, int tagSize, OutputPrefixType prefix, Integer id)
            throws GeneralSecurityException {
        AesCmacKey key = AesCmacKey.newBuilder()
                .setKeyValue(ByteString.copyFrom(new byte[keySize]))
                .setParams(AesCmacParams.newBuilder().setTagSize(tagSize))
                .build();
        return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesCmacKey",
                key.toByteString(), KeyData.KeyMaterialType.SYMMETRIC, prefix, id);
    }

    /** A stored AES-CMAC key parses into a key whose Mac checks its own tags. */
    @Test
    public void parsedCmacKeyMakesWorkingMac() throws Exception {
        // The id 42 given to the serialization comes back as the key's id requirement, which a
        // TINK prefix needs.
        Key key = new AesCmacParameterParser(0).parse(cmac(32, 16, OutputPrefixType.TINK, 42));
        assertEquals(Integer.valueOf(42), key.getIdRequirementOrNull());
        Mac mac = (Mac) new AesCmacKeyParser(0).create(key);
        byte[] data = "pay".getBytes(StandardCharsets.UTF_8);
        byte[] tag = mac.computeMac(data);
        // The tag length follows the tag size of 16 in the params.
        assertEquals(16, tag.length);
        mac.verifyMac(tag, data);
        // A tag checked against other data must fail.
        assertThrows(GeneralSecurityException.class, () -> mac.verifyMac(tag, new byte[] {1}));
    }

    /** Tags shorter than 10 bytes, keys of other sizes and a prefixed key without id are refused. */
    @Test
    public void badCmacKeysAreRefused() {
        AesCmacParameterParser parser = new AesCmacParameterParser(0);
        // A 9-byte tag is under the 10-byte minimum.
        assertThrows(GeneralSecurityException.class, () -> parser.parse(cmac(32, 9, OutputPrefixType.RAW, null)));
        // 20 bytes is not an accepted AES key length.
        assertThrows(GeneralSecurityException.class, () -> parser.parse(cmac(20, 16, OutputPrefixType.RAW, null)));
        // A TINK-prefixed key needs an id, and null gives none.
        assertThrows(GeneralSecurityException.class, () -> parser.parse(cmac(16, 16, OutputPrefixType.TINK, null)));
        // construct() with no arguments yields an ArrayDeque.
        assertTrue(parser.construct() instanceof java.util.ArrayDeque);
    }
}
