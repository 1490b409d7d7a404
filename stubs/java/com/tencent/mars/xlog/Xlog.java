package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Mars xlog's file appender (com.tencent.mars.xlog, whose native library no registry
 * serves): lines at or above the opened level are kept in memory and appended, on flush or once 4 KB
 * have gathered, to LOGDIR/PREFIX_yyyyMMdd.xlog (PREFIX_yyyyMMdd_N.xlog once a file reaches the
 * maximum size); files older than the maximum alive time are removed. Lines are written in plain
 * text: no encryption with the public key.
 */
public class Xlog implements Log.LogImp {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static final Object LOCK = new Object();
    private static final StringBuilder buffer = new StringBuilder();
    private static int level;
    private static String logDir;
    private static String namePrefix;
    private static long maxFileSize = 0;
    private static boolean console;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String nameprefix, String pubkey) {
        // The mode is ignored: lines are always buffered until 4 KB or a flush, whereas the Mars
        // appender in sync mode writes each line to the file as it comes.
        synchronized (LOCK) {
            Xlog.level = level;
            Xlog.logDir = logDir;
            Xlog.namePrefix = nameprefix;
            new File(logDir).mkdirs();
        }
    }

    public void setMaxAliveTime(long logInstancePtr, long aliveSeconds) {
        File[] files = logDir == null ? null : new File(logDir).listFiles();
        long oldest = System.currentTimeMillis() - aliveSeconds * 1000;
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith(namePrefix + "_") && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    public void setMaxFileSize(long logInstancePtr, long size) {
        maxFileSize = size;
    }

    @Override
    public void setConsoleLogOpen(long logInstancePtr, boolean isOpen) {
        console = isOpen;
    }

    @Override
    public void write(int lineLevel, String tag, String message) {
        if (console) {
            android.util.Log.println(android.util.Log.VERBOSE + Math.min(lineLevel, 4), tag, message);
        }
        if (lineLevel < level || logDir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (LOCK) {
            buffer.append('[').append(LEVELS[Math.min(lineLevel, 5)]).append("][").append(time).append("][")
                    .append(tag).append("] ").append(message).append('\n');
            if (buffer.length() >= 4096) {
                appenderFlush(0, true);
            }
        }
    }

    /** The current file: the day's file, or the next numbered one once it is full. */
    private static File currentFile() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, namePrefix + "_" + day + ".xlog");
        for (int n = 1; maxFileSize > 0 && file.length() >= maxFileSize; n++) {
            file = new File(logDir, namePrefix + "_" + day + "_" + n + ".xlog");
        }
        return file;
    }

    @Override
    public void appenderFlush(long logInstancePtr, boolean isSync) {
        synchronized (LOCK) {
            if (buffer.length() == 0 || logDir == null) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(currentFile(), true)) {
                out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
                buffer.setLength(0);
            } catch (IOException e) {
                android.util.Log.e("Xlog", "cannot write the log file", e);
            }
        }
    }
}
