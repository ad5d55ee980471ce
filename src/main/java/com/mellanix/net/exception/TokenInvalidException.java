package com.mellanix.net.exception;

import java.io.IOException;

/**
 * Thrown by CodeInterceptor when the server answers that the login has expired (705/706); an
 * IOException so OkHttp passes it to the request's error path, where BaseSubscriber posts it.
 */
public class TokenInvalidException extends IOException {

    private final int errorStatus;
    private final String errorMessage;

    public TokenInvalidException(int errorStatus, String errorMessage) {
        super(errorMessage);
        this.errorStatus = errorStatus;
        this.errorMessage = errorMessage;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
