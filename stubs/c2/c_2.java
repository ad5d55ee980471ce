// Stand-in for EasyHttp's request headers (HttpHeaders), under its renamed name c2.c_2 (RequestBuilder.kt imports it as ParamsBuilder).
package c2;

import java.util.LinkedHashMap;

/** The headers of one request. */
public final class c_2 {

    /** The headers by name */
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /** The same map, under the name RequestBuilder.toRequest reads */
    public final LinkedHashMap<String, String> params = headers;

    public c_2() {
    }

    /** initialCapacity: unused, the map grows as headers come */
    public c_2(int initialCapacity) {
    }

    /** Puts a header; a null value is left out */
    public void h(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void put(String key, String value) {
        h(key, value);
    }
}
