// Stand-in for EasyHttp's request parameters (HttpParams), under its renamed name ba.f.
package ba;

import java.io.File;
import java.util.HashMap;

/** The parameters of one request; a File value makes the body multipart. */
public final class f {

    /** The parameters by name */
    public final HashMap<String, Object> b = new HashMap<>();
    /** The same map, under the name other callers read */
    public final HashMap<String, Object> params = b;

    /** Puts a parameter */
    public void a(String key, Object value) {
        if (key != null && value != null) {
            b.put(key, value);
        }
    }

    public void put(String key, Object value) {
        a(key, value);
    }

    /** Removes a parameter */
    public void b(String key) {
        b.remove(key);
    }

    /** Whether a parameter holds a file */
    public boolean isMultipart() {
        for (Object value : b.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
