/*
 * ChainedException subtype; both constructors call the superclass directly.
 */
package exceptions;

public final class ReaderFailure extends ChainedException {
	public ReaderFailure(String message) {
		super(message);
	}

	public ReaderFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
