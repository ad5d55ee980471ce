/*
 * ChainedException subtype whose two constructors delegate unchanged to the superclass.
 */
package exceptions;

public final class NotFoundFailure extends ChainedException {
	public NotFoundFailure(String message) {
		super(message);
	}

	public NotFoundFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
