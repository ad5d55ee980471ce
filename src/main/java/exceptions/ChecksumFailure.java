/*
 * ChainedException subtype whose constructors pass straight to the superclass.
 */
package exceptions;

public final class ChecksumFailure extends ChainedException {
	public ChecksumFailure(String message) {
		super(message);
	}

	public ChecksumFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
