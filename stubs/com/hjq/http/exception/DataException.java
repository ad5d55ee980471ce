// Stand-in for EasyHttp's data exception (DataException).
package com.hjq.http.exception;

/** The response could not be read or explained. */
public class DataException extends Exception {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
