/*
 * Encrypts and decrypts with SM4 in CBC mode with PKCS7 padding, using the Bouncy Castle
 * block-cipher classes directly. The byte methods throw on bad input. The hex methods decode a hex
 * key and IV, encode text as UTF-8, and return null on any failure.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.security.Security;
import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public final class Sm4Cipher {

    public static final int DEFAULT_FLAGS = 0;

    static {
        // Security.addProvider returns -1 and changes nothing when a provider with the same name
        // is already installed.
        Security.addProvider(new BouncyCastleProvider());
    }
    /**
     * 分组加密
     */
    public static byte[] encrypt(final byte[] key, final byte[] iv, final byte[] cleartext)
            throws InvalidCipherTextException {
        // SM4 uses 16-byte blocks, so CBC needs a 16-byte IV and init rejects other lengths.
        final var engine = new SM4Engine();
        final var blockCipher = new CBCBlockCipher(engine);
        final var cipher = new PaddedBufferedBlockCipher(blockCipher, new PKCS7Padding());
        final var params = new ParametersWithIV(new KeyParameter(key), iv);
        cipher.init(true, params);
        final var inputOffset = 0;
        final var inputLen = cleartext.length;
        // getOutputSize returns an upper bound. PKCS7 always adds padding, so 20 input bytes give
        // 32 output bytes, and 16 input bytes also give 32.
        final var ctext = new byte[cipher.getOutputSize(inputLen)];
        final var len = cipher.processBytes(cleartext, inputOffset, inputLen, ctext, 0);
        // processBytes writes only whole blocks. doFinal pads and writes the rest and returns that
        // count, so the copy drops unused buffer bytes.
        return Arrays.copyOf(ctext, len + cipher.doFinal(ctext, len));
    }
    /**
     * 分组解密
     */
    public static byte[] decrypt(final byte[] key, final byte[] iv, final byte[] ctext)
            throws InvalidCipherTextException {
        final var engine = new SM4Engine();
        final var blockCipher = new CBCBlockCipher(engine);
        final var cipher = new PaddedBufferedBlockCipher(blockCipher, new PKCS7Padding());
        final var params = new ParametersWithIV(new KeyParameter(key), iv);
        cipher.init(false, params);
        // The buffer is sized for the padded length. doFinal removes the padding and returns how
        // many bytes it wrote, so the copy keeps only the real plaintext.
        final var cleartext = new byte[cipher.getOutputSize(ctext.length)];
        final var len = cipher.processBytes(ctext, 0, ctext.length, cleartext, 0);
        // A wrong key, wrong IV or damaged data usually fails the padding check here with
        // InvalidCipherTextException.
        return Arrays.copyOf(cleartext, len + cipher.doFinal(cleartext, len));
    }

    /**
     * 16进制字符串 加密
     */
    public static String encryptHex(final String keyStr, final String ivStr,
                                    final String content) {
        // Bad hex, wrong key or IV lengths, and null content are all caught below, printed, and
        // turned into a null result.
        try {
            final var key = Hex.decode(keyStr);
            final var iv = Hex.decode(ivStr);
            byte[] cleartext = null;
            try {
                cleartext = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            final var ctext = encrypt(key, iv, cleartext);
            return Hex.toHexString(ctext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 16进制字符串 解密
     */
    public static String decryptHex(final String keyStr, final String ivStr,
                                    final String cipherStr) {
        // Returns null on any failure, so callers cannot tell a bad key apart from bad ciphertext.
        try {
            final var key = Hex.decode(keyStr);
            final var iv = Hex.decode(ivStr);
            final var ctext = Hex.decode(cipherStr);
            final var cleartext = decrypt(key, iv, ctext);
            String content = null;
            try {
                content = new String(cleartext, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            return content;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
