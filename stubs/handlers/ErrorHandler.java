// Stand-in for EasyHttp's handler of errors thrown by listeners.
package handlers;

import android.util.Log;

/** Logs an error that a request listener itself threw, so it does not break the request thread. */
public final class ErrorHandler {

    /** Android log priority used for the report */
    private final int priority;

    public ErrorHandler(int priority) {
        this.priority = priority;
    }

    public void handle(String tag, Throwable throwable) {
        Log.println(priority, tag, Log.getStackTraceString(throwable));
    }
}
