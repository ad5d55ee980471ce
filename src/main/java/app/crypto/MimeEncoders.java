package app.crypto;

import java.util.Base64;

/** Creates MIME Base64 encoders with 64-character lines. */
public final class MimeEncoders {

  public static Base64.Encoder mimeEncoder(byte[] lineSeparator) {
    // 64 is a multiple of 4, so no encoder rounding; it matches PEM line length.
    return Base64.getMimeEncoder(64, lineSeparator);
  }
}
