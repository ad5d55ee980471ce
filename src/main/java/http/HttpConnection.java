/*
 * Wraps an already opened HttpURLConnection in a final field; the holder adds no behavior.
 */
package http;

import java.net.HttpURLConnection;

/**
 * An opened connection (see AppUtils.openGetConnection).
 */
public final class HttpConnection {

    public final HttpURLConnection connection;

    public HttpConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
