// Stand-in for the LiteAV SDK's TXLiveBase (the served SDK is 25 MB of native code): the log
// settings are kept; there is no player engine to pass them to.
package com.tencent.rtmp;

/** Settings of the LiteAV engine. */
public class TXLiveBase {
    private static boolean consoleEnabled;
    private static int logLevel;

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
