// Stand-in for EasyHttp's request headers (HttpHeaders), under its renamed name c2.c_2.
package c2;

import java.util.LinkedHashMap;

/** The headers of one request. */
public final class c_2 {

    /** The headers by name */
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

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
