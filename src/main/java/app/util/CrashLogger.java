/*
 * Appends a plain-text crash report to a per-day file in a crash_logs folder. The folder sits
 * under the app's external files directory, or under internal files when that directory is null. A
 * static lock and a volatile writing flag let only one call get past the guards, and that call
 * deletes old crash logs before writing. Every failure, from creating the folder to file I/O, is
 * swallowed, so the caller's crash handling carries on.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsHelper;

public final class CrashLogger {
    public static final Object lock = new Object();
    public static volatile boolean writing;

    public static void writeCrashLog(Context context, Thread thread, Throwable error) {
        // A null context or error, or a write already claimed, returns at once without taking the
        // lock.
        if (context != null && error != null && !writing) {
            synchronized (lock) {
                // Checked again under the lock because two threads can both pass the unlocked
                // test.
                if (writing) {
                    return;
                }
                // Set before any I/O and never cleared in this class, so once one call reaches
                // here, later calls return early.
                writing = true;
                try {
                    File externalDir = context.getExternalFilesDir(null);
                    File logDir = new File(externalDir != null ? externalDir : context.getFilesDir(),
                                           "crash_logs");
                    if (!logDir.exists() && !logDir.mkdirs()) {
                        return;
                    }
                    File[] files = logDir.listFiles();
                    if (files != null && files.length > 0) {
                        // The cutoff is 604,800,000 ms, seven days before now. Only files named
                        // crash_*.log and last modified earlier are deleted; other files are left
                        // alone.
                        long cutoff = System.currentTimeMillis() - 604_800_000L;
                        for (File f : files) {
                            String name = f.getName();
                            if (name.startsWith("crash_") && name.endsWith(".log") && f.lastModified() < cutoff) {
                                f.delete();
                            }
                        }
                    }
                    // The name carries the day only, so crashes on the same day share a file, and
                    // the FileWriter below opens it in append mode.
                    File logFile = new File(logDir,
                                            "crash_" + new SimpleDateFormat("yyyy-MM-dd",
                                                                            Locale.CHINA).format(
                                                    new Date()) + ".log");
                    StringBuilder sb = new StringBuilder();
                    sb.append("==========================================\n");
                    sb.append("时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                                                                   Locale.CHINA).format(
                            new Date())).append(
                            '\n');
                    sb.append("版本: ").append("6.0.0").append(" (").append(
                            6000000).append(")\n");
                    sb.append("设备: ").append(Build.MODEL).append(" Android ").append(
                            Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
                    String proc = AnalyticsHelper.getProcessName();
                    sb.append("进程: ").append(TextUtils.isEmpty(proc) ? "unknown" : proc).append('\n');
                    sb.append("线程: ").append(thread != null ? thread.getName() : "unknown").append('\n');
                    sb.append("异常: ").append(error.getClass().getName()).append(": ").append(
                            error.getMessage()).append(
                            '\n');
                    // The full stack trace, including causes, as formatted by
                    // Log.getStackTraceString.
                    sb.append(Log.getStackTraceString(error)).append('\n');
                    FileWriter fw = new FileWriter(logFile, true);
                    try {
                        fw.write(sb.toString());
                    } finally {
                        fw.close();
                    }
                } catch (Throwable t) {
                    // Crash logging must never throw itself
                }
            }
        }
    }
}
