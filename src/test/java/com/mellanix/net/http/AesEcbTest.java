package com.mellanix.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesEcbTest {

    /** A pay password with the server time survives Encrypt then Decrypt, and is not sent plain. */
    @Test
    public void payPasswordRoundTrip() throws Exception {
        String plain = "123456" + "1700000000";
        String cipher = AesEcb.Encrypt(plain, "AES_KEY_16_BYTES");
        assertNotEquals(plain, cipher);
        assertEquals(plain, AesEcb.Decrypt(cipher, "AES_KEY_16_BYTES"));
    }
}
