/*
 * Wraps any non-null object as a cache key whose identity comes entirely from that object: equals
 * and hashCode delegate to it, and the disk-cache digest receives the bytes of its toString()
 * encoded in CHARSET.
 */
package keys;

import java.security.MessageDigest;

import app.misc.AppHelper;

import image.load.Key2;

public final class ObjectKey implements Key2 {
  public final Object object;

  public ObjectKey(Object object) {
    // Rejecting null here lets equals, hashCode and updateDiskCacheKey use object without checks.
    AppHelper.requireNonNullMessage(object, "Argument must not be null");
    this.object = object;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Two objects with the same toString text feed the digest identical bytes, even when equals
    // says they differ.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
