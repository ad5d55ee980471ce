/*
 * ChainedException subtype; both constructors simply call the superclass.
 */
package exceptions;

public final class FormatFailure extends ChainedException {
	public FormatFailure(String message) {
		super(message);
	}

	public FormatFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
