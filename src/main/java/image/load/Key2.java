package image.load;

/**
 * A cache key: Glide's key, so options, signatures and object keys can stand in Glide's caches.
 */
public interface Key2 extends com.bumptech.glide.load.Key {
}
