// Stand-in for EasyHttp's IHttpCacheStrategy.
package httpcache;

import java.lang.reflect.Type;

/** Reads and writes cached results of requests by key. */
public interface CacheStrategy {

    /** The cached result for the key, or null */
    Object readCache(String key, Type type);

    /** Stores the result for the key; whether it was stored */
    boolean writeCache(String key, Object result);
}
