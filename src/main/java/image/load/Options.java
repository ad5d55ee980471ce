/*
 * Holds per-request values keyed by Option. get falls back to the option's own default, and
 * updateDiskCacheKey passes every entry through that option's updater in the map's iteration
 * order. Equality and hash follow the map contents, and Option equality compares keys only.
 */
package image.load;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key2 {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        int i = 0;
        while (i < values.size()) {
            Option<?> options = values.keyAt(i);
            Object value = values.valueAt(i);
            Option.Updater updater = options.updater;
            // Key bytes are encoded once and cached on the Option itself, so every Options that
            // holds it reuses them.
            if (options.cachedKeyBytes == null) {
                options.cachedKeyBytes = options.key.getBytes(Key2.CHARSET);
            }
            updater.update(options.cachedKeyBytes, value, messageDigest);
            i++;
        }
    }

    public final <T> T get(Option<T> option) {
        // containsKey is used rather than a null check, so an explicitly stored null wins over the
        // default.
        if (values.containsKey(option)) {
            @SuppressWarnings("unchecked") final T t = (T) values.get(option);
            return t;
        } else {
            return option.value;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Options");
        sb.append("{values=");
        sb.append(values);
        sb.append('}');
        return sb.toString();
    }
}
