package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Sm4CipherTest {

    private static final String KEY = "0123456789abcdeffedcba9876543210";
    private static final String IV = "00112233445566778899aabbccddeeff";

    /** The request data encrypted with the per-request key and IV decrypts back to the JSON. */
    @Test
    public void hexRoundTrip() {
        String json = "{\"mobile\":\"13800000000\",\"sys_type\":\"1\"}";
        String data = Sm4Cipher.encryptHex(KEY, IV, json);
        assertNotEquals(json, data);
        assertEquals(json, Sm4Cipher.decryptHex(KEY, IV, data));
    }

    /** Data under another key fails the padding check and reads as null. */
    @Test
    public void wrongKeyGivesNull() {
        String data = Sm4Cipher.encryptHex(KEY, IV, "{\"code\":0}");
        assertNull(Sm4Cipher.decryptHex("ffeeddccbbaa99887766554433221100", IV, data));
    }
}
