/*
 * Sends tagged log messages either to the Android log or to a text file in the external storage
 * root, chosen by Configuration.LOG_DEBUG. Each level method puts the caller's tag in front of the
 * message through formatMsg. In file mode it then passes the result to write, which opens the
 * shared logStream through init whenever the stream is null, then appends a timestamped entry and
 * an optional stack trace. The level methods log under APP_TAG whatever level is asked for, and
 * the file entry has no level marker. clean closes the shared stream and deletes the file under
 * the class lock, so the next write reopens it. printJson pretty-prints JSON, but only in debug
 * mode.
 */
package com.mellanix.base.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * log工具，（类似android的Log类）打印级别已全局统一设置，其中在debug模式时使用的android的调试log，在非debug模式下log会全部保存在sd卡的EETOPIN.txt文件中
 * {@link #APP_TAG}
 */
public final class LogUtils {

    /**
     * 每条日志的格式：时间 日志内容
     */
    private static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s]%s";
    /**
     * 日志文件名
     */
    private static final String LOG_FILE_NAME = "EETOPIN.txt";
    /**
     * app及log的tag
     */
    private static final String APP_TAG = "EETOPIN";
    /**
     * 文件日志打印开关，默认非DEBUG模式开启
     */
    public static final boolean DBG_FILE_ENABLE = !Configuration.LOG_DEBUG;
    /**
     * 系统换行符
     */
    public static final String LINE_SEPARATOR = System
            .getProperty("line.separator");

    /**
     * 日志输出流
     */
    private static PrintStream logStream;

    /**
     * 隐藏默认构造
     */
    private LogUtils() {
    }

    /**
     * 删除日志文件
     */
    public static void clean() {
        // Deletes nothing when storage is unavailable. Errors are ignored.
        try {
            // write takes the same class lock, so an entry cannot be half-written while the stream
            // is closed. Nulling logStream makes the next write reopen the file through init.
            synchronized (LogUtils.class) {
                if (logStream != null) {
                    logStream.close();
                    logStream = null;
                }
                File sdCard = getSDRootFile();
                if (null != sdCard) {
                    // The path is built from the storage root the same way init builds it, so it
                    // names the file the stream was appending to.
                    File file = new File(sdCard, LOG_FILE_NAME);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }

    }

    /**
     * 打印debug信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     */
    public static void d(String tag, String msg) {
        // In debug mode the entry goes to logcat at debug level under APP_TAG, with the caller's
        // tag inside the message: tag "Net" and msg "ok" give "Net - ok". Otherwise it is appended
        // to the file.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.d(LogUtils.APP_TAG, formatMsg(tag, msg));
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), null);
        }
    }

    /**
     * 打印error信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     */
    public static void e(String tag, String msg) {
        // Same split as d, but logcat gets error level; the file entry looks the same as at every
        // other level.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.e(LogUtils.APP_TAG, formatMsg(tag, msg));
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), null);
        }
    }

    /**
     * @param tag 打印tag
     * @param msg 打印内容
     * @return 拼接后的内容
     */
    private static String formatMsg(String tag, String msg) {
        // A null tag or msg becomes the text "null" through string concatenation instead of
        // throwing.
        return tag + " - " + msg;
    }

    /**
     * 获取sd卡上的存储位置
     *
     * @return sd卡根目录，不可用时为null
     */
    public static File getSDRootFile() {
        // Returns null whenever isSdCardReady reports an unusable state; init and clean treat null
        // as a reason to skip file work.
        return isSdCardReady() ? Environment.getExternalStorageDirectory()
                : null;
    }

    /**
     * 打印info信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     */
    public static void i(String tag, String msg) {
        // Info level in logcat; in file mode the entry cannot be told apart from other levels.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.i(LogUtils.APP_TAG, formatMsg(tag, msg));
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), null);
        }
    }

    /**
     * 初始化打印
     */
    public static void init() {
        // File logging is off in debug mode, so no stream is opened and logStream stays null.
        if (Configuration.LOG_DEBUG) {
            return;
        }

        try {
            File sdCard = getSDRootFile();
            if (null != sdCard) {
                File file = new File(sdCard, LOG_FILE_NAME);
                // Append mode keeps entries from earlier runs. Autoflush pushes each entry out
                // when write prints its trailing newline. Any exception is swallowed and leaves
                // logStream null, so write calls init again on its next call.
                logStream = new PrintStream(new FileOutputStream(file, true),
                        true);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * @return sd卡上是否成功可用
     */
    private static final boolean isSdCardReady() {
        // Storage counts as ready unless its state is removed, unmountable, unmounted or mounted
        // read-only. Any other state counts as writable.
        return !(Environment.getExternalStorageState()
                .equals(Environment.MEDIA_REMOVED)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTABLE)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED) || Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY));
    }

    /**
     * 打印json
     *
     * @param tag    打印tag
     * @param log    打印内容
     * @param header 打印头部信息
     */
    public static void printJson(String tag, String log, String header) {
        // In debug mode the raw text is logged once at warning level. It is then reformatted and
        // printed line by line inside a border.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.w(LogUtils.APP_TAG, formatMsg(tag, log));
            String message = log;
            // Objects and arrays are recognised only by their first character. Leading whitespace
            // or invalid JSON leaves message as the original text, because the JSONException is
            // swallowed.
            try {
                if (message.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(message);
                    // toString(4) indents each nested level by four spaces and spreads the JSON
                    // over several lines, which the split below needs.
                    message = jsonObject.toString(4);
                } else if (message.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(message);
                    message = jsonArray.toString(4);
                }
            } catch (JSONException e) {
            }
            printLine(tag, true);

            // The header becomes the first boxed line, and a null header prints as "null".
            // Splitting on the system separator gives each JSON line its own logcat entry with the
            // side bar in front.
            String[] lines = (header + LINE_SEPARATOR + message).split(LINE_SEPARATOR);
            for (String line : lines) {
                android.util.Log.i(tag, "║ " + line);
            }
            printLine(tag, false);
        } else {
            // In file mode the JSON is stored as raw, unformatted text.
            write(LogUtils.APP_TAG, formatMsg(tag, log), null);
        }
    }


    /**
     * 打印分割线
     *
     * @param tag   tag
     * @param isTop 是否为顶部分割线
     */
    public static void printLine(String tag, boolean isTop) {
        // Prints the top border when isTop is true and the bottom one otherwise, both under the
        // caller's tag rather than APP_TAG.
        if (isTop) {
            android.util.Log.i(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            android.util.Log.i(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }


    /**
     * 打印冗余log信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     */
    public static void v(String tag, String msg) {
        // Verbose level in logcat; the file entry has the same form as at other levels.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.v(LogUtils.APP_TAG, formatMsg(tag, msg));
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), null);
        }
    }

    /**
     * 打印warning信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     */
    public static void w(String tag, String msg) {
        // Warning level in logcat; the file entry has the same form as at other levels.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.w(LogUtils.APP_TAG, formatMsg(tag, msg));
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), null);
        }
    }

    /**
     * 将日志写入文件流
     *
     * @param tag 记录tag
     * @param msg 记录内容
     * @param t   记录异常
     */
    private static void write(String tag, String msg, Throwable t) {
        // The whole append holds the class lock, so entries from concurrent threads don't
        // interleave and can't race with clean closing the stream.
        synchronized (LogUtils.class) {
            if (Configuration.LOG_DEBUG) {
                return;
            }
            try {
                // log路经不存在，且存储卡可用时，进行初始化
                if (logStream == null) {
                    // Because init is tried on every call while the stream is null, file logging
                    // starts as soon as storage becomes ready.
                    synchronized (LogUtils.class) {
                        if (logStream == null) {
                            init();
                        }
                    }
                }
                Date now = new Date();
                // 记录日志并刷新流
                if (logStream != null) {
                    // %tF and %tT each take their own argument, so now is passed twice; tag and
                    // msg fill the two %s slots.
                    logStream.printf(LOG_ENTRY_FORMAT, now, now, tag, msg); // 时间按year-month-day hour:minute:second方式输出
                    logStream.print("\n");// 日志结束添加换行符
                }

                // 记录异常堆栈并刷新流
                if (t != null) {
                    // The stack trace goes on its own lines under the entry. The extra newline
                    // leaves a blank line before the next entry.
                    t.printStackTrace(logStream);
                    if (logStream != null) {
                        logStream.print("\n");
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Closes the shared stream if a LogUtils object is ever collected; exceptions, including one
     * from the superclass, are ignored.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
            if (logStream != null) {
                logStream.close();
            }
        } catch (Throwable ignore) {
        }
    }

    // //////////////////////////////带异常参数///////////////////////////////////////////////

    /**
     * 打印debug信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     * @param tr  打印异常
     */
    public static void d(String tag, String msg, Throwable tr) {
        // The Throwable goes to logcat in debug mode. Otherwise it goes to write, which appends
        // its stack trace below the entry.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.d(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    /**
     * 打印error信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     * @param tr  打印异常
     */
    public static void e(String tag, String msg, Throwable tr) {
        // Error level in logcat with the stack trace; in file mode the trace follows the entry.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.e(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        }

    }

    /**
     * 打印info信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     * @param tr  打印异常
     */
    public static void i(String tag, String msg, Throwable tr) {
        // Info level in logcat with the stack trace; in file mode the trace follows the entry.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.i(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    /**
     * 打印冗余信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     * @param tr  打印异常
     */
    public static void v(String tag, String msg, Throwable tr) {
        // Verbose level in logcat with the stack trace; in file mode the trace follows the entry.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.v(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        }
    }

    /**
     * 打印warning信息
     *
     * @param tag 打印tag
     * @param msg 打印内容
     * @param tr  打印异常
     */
    public static void w(String tag, String msg, Throwable tr) {
        // Warning level in logcat with the stack trace; in file mode the trace follows the entry.
        if (Configuration.LOG_DEBUG) {
            android.util.Log.w(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        } else {
            write(LogUtils.APP_TAG, formatMsg(tag, msg), tr);
        }
    }

}
