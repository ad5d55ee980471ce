package exceptions;

/**
 * Exception with a settable message; when built with a throwable, cause and stack trace come from that throwable.
 */
public class ChainedException extends Exception {
	private String mMessage;

	private Throwable mThrowable;

	public ChainedException(String message, Throwable throwable) {
		super(message, throwable);
		this.mMessage = message;
		this.mThrowable = throwable;
	}

	public ChainedException(String message) {
		super(message);
		this.mMessage = message;
	}

	@Override
	public synchronized Throwable getCause() {
		// Returns the wrapped throwable's own cause, not the wrapped throwable itself.
		if (mThrowable != null) return mThrowable.getCause();
		else return super.getCause();
	}

	@Override
	public String getMessage() {
		// Follows setMessage, so a message replaced after construction shows here.
		return mMessage;
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		if (mThrowable != null) return mThrowable.getStackTrace();
		else return super.getStackTrace();
	}

	public void setMessage(String message) {
		mMessage = message;
	}
}
