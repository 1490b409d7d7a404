/*
 * With no LogImp set, each level is printed at Android's priority VERBOSE plus the level, capped
 * at LEVEL_ERROR: LEVEL_ERROR (4) gives 2 + 4 = 6, Android's ERROR.
 */
package com.tencent.mars.xlog;

/**
 * Stand-in for Mars xlog's Log facade (com.tencent.mars.xlog, not served by any registry): hands
 * each line to the installed LogImp (Xlog); with none installed, to android.util.Log. Only the
 * members the app calls.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public interface LogImp {
        void write(int level, String tag, String message);

        void setConsoleLogOpen(long logInstancePtr, boolean isOpen);

        void appenderFlush(long logInstancePtr, boolean isSync);
    }

    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void setConsoleLogOpen(long logInstancePtr, boolean isOpen) {
        if (logImp != null) {
            logImp.setConsoleLogOpen(logInstancePtr, isOpen);
        }
    }

    public static void appenderFlushSync(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(0, isSync);
        }
    }

    public static void v(String tag, String format, Object... args) {
        log(LEVEL_VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(LEVEL_ERROR, tag, format, args);
    }

    private static void log(int level, String tag, String format, Object... args) {
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        LogImp imp = logImp;
        if (imp != null) {
            imp.write(level, tag, message);
        } else {
            android.util.Log.println(android.util.Log.VERBOSE + Math.min(level, LEVEL_ERROR), tag, message);
        }
    }
}
