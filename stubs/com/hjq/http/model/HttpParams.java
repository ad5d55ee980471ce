// Stand-in for EasyHttp's request parameters (HttpParams).
package com.hjq.http.model;

import java.io.File;
import java.util.HashMap;

/** The parameters of one request; a File value makes the body multipart. */
public final class HttpParams {

    /** The parameters by name */
    public final HashMap<String, Object> params = new HashMap<>();

    private boolean hasFormObject;

    /** The parameters, under the name RequestBuilder.toRequest reads; setting copies the map in */
    public HashMap<String, Object> getBizParams() {
        return params;
    }

    public void setBizParams(HashMap<String, Object> map) {
        params.clear();
        params.putAll(map);
    }

    /** Whether a parameter field holds a file or other multipart part */
    public boolean isHasFormObject() {
        return hasFormObject;
    }

    public void setHasFormObject(boolean hasFormObject) {
        this.hasFormObject = hasFormObject;
    }

    /** Puts a parameter */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** Removes a parameter */
    public void remove(String key) {
        params.remove(key);
    }

    public void removeParam(String key) {
        remove(key);
    }

    /** Whether a parameter holds a file */
    public boolean isMultipart() {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
