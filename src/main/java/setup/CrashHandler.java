package setup;

import android.app.Application;
import android.content.Intent;

import com.cn.tc.client.eetopin.ui.activity.common.CrashActivity;

/**
 * The application's crash handler: an uncaught exception opens the crash screen (CrashActivity, in a
 * new task, with the throwable), then app.util.CrashHandler writes the crash log and hands on to the
 * handler installed before, the system's, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Application application;
    private final Thread.UncaughtExceptionHandler logHandler;

    public CrashHandler(Application application) {
        this.application = application;
        this.logHandler = new app.util.CrashHandler(application, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Intent intent = new Intent(application, CrashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("throwable", throwable);
        application.startActivity(intent);
        logHandler.uncaughtException(thread, throwable);
    }
}
