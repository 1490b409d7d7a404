package com.bririrex.app.ui.common;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The process's handler of uncaught exceptions: it writes what happened (thread, phone, stack)
 * and hands it to the module, which records it, then lets the module close the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** What the module does with a crash: record it, then exit */
    public interface CrashHandleAble {
        void sendErrorToServer(String info);

        void exit();
    }

    private static CrashHandler instance;
    private Context context;
    private CrashHandleAble handleAble;

    /**
     * One handler is kept, but context and module are replaced on every call, so the last caller's
     * module gets the crash.
     */
    public static synchronized CrashHandler getInstance(Context context, CrashHandleAble handleAble) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        instance.context = context;
        instance.handleAble = handleAble;
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        String info = "package: " + context.getPackageName() + "\nthread: " + thread.getName()
                + "\nphone: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + "\n" + stack;
        // The report is handed over before exit() so it is recorded while the process still runs.
        handleAble.sendErrorToServer(info);
        handleAble.exit();
    }
}
