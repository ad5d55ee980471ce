// Stand-in for EasyHttp's default cache strategy: it keeps nothing.
package httpcache;

import java.lang.reflect.Type;

/** A cache that holds nothing. */
public final class DefaultCacheStrategy implements CacheStrategy {

    @Override
    public Object readCache(String key, Type type) {
        return null;
    }

    @Override
    public boolean writeCache(String key, Object result) {
        return false;
    }
}
