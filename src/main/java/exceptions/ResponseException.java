/*
 * ChainedException that also keeps the okhttp Response it was built with. getResponse returns that
 * same reference, and no null check is made.
 */
package exceptions;

import okhttp3.Response;

/**
 * Exception that carries the response it belongs to.
 */
public final class ResponseException extends ChainedException {
	private final Response mResponse;

	public ResponseException(String message, Response response) {
		super(message);
		mResponse = response;
	}

	public Response getResponse() {
		return mResponse;
	}

	public ResponseException(String message, Throwable throwable, Response response) {
		super(message, throwable);
		mResponse = response;
	}
}
