/*
 * An IOException that carries an HTTP status code; every constructor ends in the three-argument
 * one.
 */
package image.load;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1L;

    public static final int UNKNOWN = -1;

    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Deprecated
    public HttpException(final String message) {
        this(message, UNKNOWN);
    }

    public HttpException(final String message, final int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(final String message, final int statusCode, Throwable cause) {
        // The code is appended to the text, as in "Http request failed, status code: 404", and the
        // message-only constructor passes UNKNOWN, so it shows -1.
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
