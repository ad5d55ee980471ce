package app.crypto;

/**
 * Hex text of bytes.
 */
public final class HexEncoder {

    private HexEncoder() {
    }

    /** Two lower-case hex digits per byte */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
