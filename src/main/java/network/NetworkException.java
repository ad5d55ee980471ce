package network;

import java.io.IOException;

/**
 * A request failed because the network could not be reached (no connection, host not resolved).
 */
public class NetworkException extends IOException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
