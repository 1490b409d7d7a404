/*
 * Appends network-request statistics records to a small rotating set of text files on external
 * storage. init creates the folder, collect turns one CollectInfo into a timestamped, level-tagged
 * line that writeFile appends, and getLogFile chooses which numbered file receives it. The folder
 * path, the minimum level and the current file index are static fields shared by every caller, so
 * updateLevel and udateStoragePath change the behavior of all later writes.
 */
package com.bririrex.app.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装Log
 *
 */
public class Statistical {
    /**
     * Rotation threshold in bytes: 1,048,576 + 262,144 = 1,310,720 (1.25 MiB). A file longer than
     * this is abandoned for the next index.
     */
    public static final int           FILE_MAX_SIZE = 1024 * 1024 + 1024 * 256;                          // 文件最大大小
    private static final String       LOG_PATH_SUF  = ".txt";                               // 日志文件后缀(名)
    private static final String       separator     = "**";                                              // 分隔符
    private static final String       separatorUrl  = "##";                                              // 分隔符
    /**
     * Number of rotating files. Indices run from 1 to totalFileNum, giving collet1.txt and
     * collet2.txt under the folder.
     */
    private static final int          totalFileNum  = 2;                                                  // 文件最大个数
    /**
     * Static and mutable. udateStoragePath replaces it, and every later path built by
     * getLogFileByIndex uses the new value.
     */
    public static String              FolderPath    = Environment.getExternalStorageDirectory().getAbsolutePath()
                                                        + "/Android/data/com.bririrex.vcameraclient/statistics/";
    public static String              LogName       = "/collet";                                         // 日志名称
    protected static final String     TAG           = "Statistical";                                    // 日志标签
    // 换行
    public static final String        LINE_SPLIT    = System.getProperty("line.seperator", "\n");
    /**
     * Master switch checked first in collect; nothing in this class changes it from true.
     */
    private static boolean            isOpne        = true;
    /**
     * Minimum level a record needs in order to be written. isNeedLog compares it against Log
     * constants, where VERBOSE is the lowest.
     */
    private static int                logLevel      = Log.VERBOSE;
    /**
     * Index of the file currently receiving records. It is shared across calls, and while it
     * equals 1, getLogFile rescans the files to pick one.
     */
    private static int                curIndex      = 1;

    private Statistical() {
    }

    /**
     * Creates FolderPath, including any parent folders, when it is absent; the result is only
     * logged. A write into a missing folder throws inside writeFile and is only logged, so this
     * must run for the current FolderPath before collect produces output.
     */
    public static void init() {
        File file = new File(FolderPath);
        Log.v(TAG, "mkdirs FolderPath =" + FolderPath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.v(TAG, "mkdirs true");
            } else {
                Log.v(TAG, "mkdirs false");
            }

        }
    }

    /**
     * true lets every level through. false raises the threshold to INFO, and because collect
     * always asks for VERBOSE (2 < 4), it then writes nothing.
     */
    public static void updateLevel(boolean isOpentest) {
        if (isOpentest) {
            logLevel = Log.VERBOSE;
        } else {
            logLevel = Log.INFO;
        }
    }

    /**
     * Only replaces the folder without creating it, so init has to run again for the new path.
     */
    public static void udateStoragePath(String path) {
        FolderPath = path;
    }


    /**
     * Drops the record when collection is off, VERBOSE is below the threshold, or the record is
     * null; otherwise it appends one line.
     */
    public static void collect(CollectInfo collect) {
        if (!isOpne || !isNeedLog(Log.VERBOSE) || collect == null) {
            return;
        }
        writeFile(Log.VERBOSE, collect, null);
    }

    /** 日志写入文件 */
    private static void writeFile(int level, CollectInfo collect, Throwable e) {
        // A record reads "[yy/MM/dd/ HH:mm:ss] [VERBOSE]", then url, type, code, time, success and
        // netmatch joined by "**", then LINE_SPLIT.
        StringBuilder totalLog = new StringBuilder(getCurTime());

        totalLog.append(getLevelStr(level));
        if (collect != null) {
            totalLog.append(collect.requestUrl);
            totalLog.append(separator);
            totalLog.append(collect.collectType);
            totalLog.append(separator);
            totalLog.append(collect.requestCode);
            totalLog.append(separator);
            totalLog.append(collect.requestTime);
            totalLog.append(separator);
            totalLog.append(collect.isSuccess);
            totalLog.append(separator);
            totalLog.append(collect.isNetMatch);
            totalLog.append(LINE_SPLIT);
        }

        FileWriter fw = null;
        try {
            // The target file is chosen again on every write, so rotation happens on the first
            // write after the current file exceeds FILE_MAX_SIZE.
            File file = new File(getLogFile());
            // Opens in append mode. A missing file is created; a missing folder makes this throw.
            fw = new FileWriter(file, true);
            fw.append(totalLog);
        } catch (IOException e1) {
            Log.v(TAG, "Write log into file falied.", e1);
        } finally {
            // Closing in finally releases the handle even when the append failed.
            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e1) {
                    Log.e(TAG, "Close file handler falied.", e1);
                }
            }
        }
    }

    private static boolean isNeedLog(int level) {
        return (level >= logLevel);
    }

    /**
     * 根据多个文件消息的最后的修改时间轮询赋值
     * 
     * @return
     */
    public static String getLogFile() {
        // While curIndex is 1, scans the files: the first missing index is taken at once, and
        // otherwise the oldest file by lastModified is tracked in assignFileIndex.
        long lastTime = -1;
        int assignFileIndex = 1;
        boolean isNeedCycle = false;
        if (1 == curIndex) {
            for (int i = 1; i <= totalFileNum; i++) {
                File file = new File(getLogFileByIndex(i));
                if (!file.exists()) {
                    curIndex = i;
                    break;
                }

                if (file.lastModified() < lastTime || -1 == lastTime) {
                    lastTime = file.lastModified();
                    assignFileIndex = i;
                }
            }

            // Trace with two files. If file 2 is missing, the loop sets curIndex to 2. If both
            // exist and file 2 is older, curIndex = 2 - 1 = 1. If file 1 is missing, or is not
            // newer than file 2, curIndex stays 1 and isNeedCycle is set.
            if (1 == curIndex && assignFileIndex != 1) {
                curIndex = --assignFileIndex;
            } else if (1 == curIndex) {
                isNeedCycle = true;
            }
        }

        String path = getLogFileByIndex(curIndex);
        File file = new File(path);
        // 是否超过最大限制值
        if (file.length() > FILE_MAX_SIZE) {

            if (isNeedCycle) {
                curIndex = 1;
            } else {
                curIndex = curIndex >= totalFileNum ? 1 : ++curIndex;
            }
            path = getLogFileByIndex(curIndex);
            file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        return path;
    }

    /** 根据ID获取日志文件 */
    private static String getLogFileByIndex(int index) {
        // FolderPath ends with a slash and LogName starts with one, so index 2 gives FolderPath +
        // "/collet2.txt".
        return FolderPath + LogName + index + LOG_PATH_SUF;
    }

    /** 获取当前时间 eg:[yy/MM/dd/ HH:mm:ss] */
    @SuppressLint("SimpleDateFormat")
    private static String getCurTime() {
        // A new formatter is built on each call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss");
        return "[" + format.format(new Date()) + "] ";
    }

    /** 获取日志等级字符串 */
    private static String getLevelStr(int level) {
        // Maps android.util.Log priority constants to tags; any other value gives [UNKNOW].
        switch (level) {
        case Log.VERBOSE:
            return "[VERBOSE]";
        case Log.DEBUG:
            return "[DEBUG]";
        case Log.INFO:
            return "[INFO]";
        case Log.WARN:
            return "[WARN]";
        case Log.ERROR:
            return "[ERROR]";
        case Log.ASSERT:
            return "[ASSERT]";
        default:
            return "[UNKNOW]";
        }
    }

    /**
     * 采集信息
     * 
     *
     */
    public static class CollectInfo {
        public long   requestStart;
        public String requestUrl;
        
        public static final int TYPE_SERVER       = 0;
        public static final int TYPE_CAMERA       = 1;
        
        /**
         * Defaults to TYPE_SERVER; TYPE_CAMERA is the only other value defined here. It is written
         * into the record as a number.
         */
        public int collectType = TYPE_SERVER;
        public int requestCode;
        public long requestTime;
        /**
         * Written as its int value; 0 unless the caller sets it.
         */
        public int isSuccess = 0;
        public int isNetMatch;

        /**
         * Delegates to Object.equals, so two instances are equal only when they are the same
         * object.
         */
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }
    }
}
