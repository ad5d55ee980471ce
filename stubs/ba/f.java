// Stand-in for EasyHttp's request parameters (HttpParams), under its renamed name ba.f (RequestBuilder.kt imports it as ApplicationInfo).
package ba;

import java.io.File;
import java.util.HashMap;

/** The parameters of one request; a File value makes the body multipart. */
public final class f {

    /** The parameters by name */
    public final HashMap<String, Object> b = new HashMap<>();
    /** The same map, under the name other callers read */
    public final HashMap<String, Object> params = b;

    private boolean hasFormObject;

    /** The parameters, under the name RequestBuilder.toRequest reads; setting copies the map in */
    public HashMap<String, Object> getBizParams() {
        return b;
    }

    public void setBizParams(HashMap<String, Object> map) {
        b.clear();
        b.putAll(map);
    }

    /** Whether a parameter field holds a file or other multipart part */
    public boolean isHasFormObject() {
        return hasFormObject;
    }

    public void setHasFormObject(boolean hasFormObject) {
        this.hasFormObject = hasFormObject;
    }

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

    public void removeParam(String key) {
        b(key);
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
