/*
 * Uncaught-exception handler that first writes a crash log through CrashLogger and then hands the
 * same thread and throwable to the handler it replaced, when one was given.
 */
package app.util;

import android.app.Application;
import android.content.Context;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Application app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        CrashLogger.writeCrashLog(this.context, t, e);
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(t, e);
        }
    }
}
