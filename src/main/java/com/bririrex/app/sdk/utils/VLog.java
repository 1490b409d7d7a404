package com.bririrex.app.sdk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * 日志工具：输出到logcat，打印模式打开时同时追加到 FolderPath 下按天命名的日志文件
 */
public class VLog {
    public static String FolderPath = null;
    public static String LogName = "/vlog_";
    public static String progressName = "[main]";
    /**
     * When false, VERBOSE to INFO lines are dropped, but WARN and ERROR still go to logcat and the
     * file.
     */
    private static boolean isPrintf = true;
    private static Executor executor;
    /** 待写入的 {文件, 行}，由执行器上的一个任务依次写出 */
    private static final LinkedList<String[]> pending = new LinkedList<>();
    private static boolean writing;

    public static void setExecutor(Executor exec) {
        executor = exec;
    }

    public static void updateLevel(boolean printf) {
        isPrintf = printf;
    }

    public static void udateStoragePath(String path) {
        FolderPath = path;
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        println(Log.VERBOSE, tag, msg + "\n" + getStackTraceString(tr));
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg + "\n" + getStackTraceString(tr));
    }

    public static void w(String tag, Throwable tr) {
        println(Log.WARN, tag, getStackTraceString(tr));
    }

    public static void e(String tag, Throwable tr) {
        println(Log.ERROR, tag, getStackTraceString(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg + "\n" + getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static void println(int priority, String tag, String msg) {
        if (!isPrintf && priority < Log.WARN) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        // The path is read once, so the check and the file name use the same value even if it
        // changes meanwhile.
        final String folder = FolderPath;
        // Logcat output continues regardless. File output starts only once both a folder and an
        // executor are set.
        if (folder == null || executor == null) {
            return;
        }
        final Date now = new Date();
        final String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                + progressName + " " + tag + ": " + msg + "\n";
        // One file per day by the phone's date, named folder + LogName + yyyyMMdd + ".txt".
        final String file = folder + LogName + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt";
        synchronized (pending) {
            pending.add(new String[]{file, line});
            // A drain is already scheduled or running and will pick up this line, so only one
            // drain runs at a time and lines keep their order.
            if (writing) {
                return;
            }
            writing = true;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writePending();
                }
            });
        } catch (RejectedExecutionException e) {
            // the shared pool is full (its queue is a few tasks long): the lines are written here
            // instead of failing the caller
            writePending();
        }
    }

    private static void writePending() {
        while (true) {
            String[] next;
            synchronized (pending) {
                next = pending.poll();
                if (next == null) {
                    // The flag is cleared under the same lock that adds lines, so a new line is
                    // either polled here or starts a new drain. None is left waiting.
                    writing = false;
                    return;
                }
            }
            writeLine(next[0], next[1]);
        }
    }

    /**
     * The file is opened and closed for each line, so a folder or day change needs no reopening.
     */
    private static synchronized void writeLine(String file, String line) {
        FileWriter writer = null;
        try {
            new File(file).getParentFile().mkdirs();
            writer = new FileWriter(file, true);
            writer.write(line);
        } catch (IOException e) {
            // Errors go straight to logcat, not through println, so a failing file write never
            // queues more lines.
            Log.w("VLog", e);
        } finally {
            IoUtils.closeSilently(writer);
        }
    }
}
