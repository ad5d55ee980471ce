package com.veldavan.face.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import sdk.SdkContext;

/**
 * Event log of the verification flow. Each event has a level (2 info, 3 warning, 4 error), a
 * name and key/value pairs; it goes to logcat at once and is kept until flush. When NEED_FILE_LOG
 * is set before initLogEnv, flushed events are also appended to a log file in the app's files.
 */
public final class RecordService {
    private static final String TAG = "RecordService";

    /** Whether events are written to the log file; set before initLogEnv. */
    public static boolean NEED_FILE_LOG = false;

    private static volatile RecordService instance;

    private final List<String> pending = new ArrayList<>();
    private File logFile;

    public static RecordService getInstance() {
        if (instance == null) {
            synchronized (RecordService.class) {
                if (instance == null) {
                    instance = new RecordService();
                }
            }
        }
        return instance;
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Opens the log file when file logging is wanted. */
    public synchronized void initLogEnv() {
        logFile = null;
        Context context = SdkContext.getInstance().getContext();
        if (NEED_FILE_LOG && context != null) {
            logFile = new File(context.getFilesDir(), "face_record.log");
        }
    }

    public void recordEvent(int level, String name, String... keyValues) {
        StringBuilder sb = new StringBuilder(name);
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
        }
        String line = sb.toString();
        Log.println(level >= 4 ? Log.ERROR : level == 3 ? Log.WARN : Log.INFO, TAG, line);
        synchronized (this) {
            pending.add(System.currentTimeMillis() + " " + level + " " + line);
        }
    }

    public void recordException(Throwable t) {
        recordEvent(4, "exception", "errMsg", getStackTraceString(t));
    }

    /** Writes the kept events to the log file (if one is open) and clears them. */
    public synchronized void flush(boolean force) {
        if (logFile != null && !pending.isEmpty()) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                for (String line : pending) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                Log.w(TAG, "flush failed", e);
                if (!force) {
                    return;
                }
            }
        }
        pending.clear();
    }
}
