package keys;

import java.security.MessageDigest;

import image.load.Key2;

/**
 * A key that adds nothing to the digest.
 */
public final class EmptySignature implements Key2 {
  /**
   * Single shared instance, since this key writes no bytes into the digest.
   */
  public static final EmptySignature INSTANCE = new EmptySignature();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
