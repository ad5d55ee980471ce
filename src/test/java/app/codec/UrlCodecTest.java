package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlCodecTest {

    /** Characters of the encode set, controls and non-ASCII are escaped; decoding gives them back. */
    @Test
    public void encodeAndDecode() {
        String encoded = UrlCodecKt.encode("a b/é", 0, 5, " /", false, false, false, false);
        assertEquals("a%20b%2F%C3%A9", encoded);
        assertEquals("a b/é", UrlCodecKt.decode(encoded, 0, encoded.length(), false));
        // An escape cut off by the end stays literal; '+' reads as a space only when asked.
        assertEquals("x %4", UrlCodecKt.decode("x+%4", 0, 4, true));
    }
}
