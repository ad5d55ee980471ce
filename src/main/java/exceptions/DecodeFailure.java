/*
 * ChainedException subtype; both constructors forward directly to the superclass.
 */
package exceptions;

public final class DecodeFailure extends ChainedException {
	public DecodeFailure(String message) {
		super(message);
	}

	public DecodeFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
