// Stand-in for EasyHttp's request headers (HttpHeaders).
package com.hjq.http.model;

import java.util.LinkedHashMap;

/** The headers of one request. */
public final class HttpHeaders {

    /** The headers by name */
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /** The same map, under the name RequestBuilder.toRequest reads */
    public final LinkedHashMap<String, String> params = headers;

    public HttpHeaders() {
    }

    /** initialCapacity: unused, the map grows as headers come */
    public HttpHeaders(int initialCapacity) {
    }

    /** Puts a header; a null value is left out */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }
}
