/*
 * Names a typed setting by a non-empty string key, with a default value and an updater that writes
 * the key and a value into a MessageDigest. Equality and hash use only the key, so two options
 * with the same key but different defaults or updaters act as the same map key.
 */
package image.load;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public final void update(
                byte[] keyBytes, Object value, MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    public final T value;
    public final Updater<T> updater;
    public final String key;
    /**
     * Options.updateDiskCacheKey fills this lazily. It is volatile so other threads see the bytes,
     * and a race only encodes the key twice.
     */
    public volatile byte[] cachedKeyBytes;

    public Option(String key, T value, Updater<T> updater) {
         if (TextUtils.isEmpty(key)) {
             throw new IllegalArgumentException("Must not be null or empty");
         } else {
             this.key = key;
             this.value = value;
             this.updater = updater;
         }
    }

    /**
     * The arguments come in the order value then key, the reverse of the constructor, and the
     * resulting option adds nothing to a digest.
     */
    public static Option of(final Object value, final String key) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Option{key='");
        sb.append(key);
        sb.append("'}");
        return sb.toString();
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
