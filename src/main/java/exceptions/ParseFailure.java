/*
 * ChainedException subtype; both constructors forward to the superclass.
 */
package exceptions;

public final class ParseFailure extends ChainedException {
	public ParseFailure(String message) {
		super(message);
	}

	public ParseFailure(String message, Throwable cause) {
		super(message, cause);
	}
}
