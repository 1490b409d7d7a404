/*
 * Writes the device log buffer to timestamped .log files, prunes old ones, and formats stack
 * traces as text. saveLogcat2File runs the logcat command to create a file named by the current
 * time. cleanLogcatFile then keeps only the newest files with that suffix. printStack and
 * getThreadTrace render frames as Class.method(File:line) lines, and getThreadsTrace calls
 * getThreadTrace once for each live thread.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.GlobalConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class LogcatUtils {

    private static final String LOG_FILE_SUFFIX = ".log";

    /**
     * Read from a system property, with "\n" used when the property is unset.
     */
    public static final String LINE_SPLIT = System
            .getProperty("line.seperator", "\n");
    
    public static void saveLogcat2File(String directory) {
        Process mLogcatProc = null;
        // The name is the current time as yyyyMMddHHmmss plus .log, and a "/" is inserted, so two
        // calls in the same second target the same file.
        String logFilePath = directory + "/" + TimeUtils.format(System.currentTimeMillis(),"yyyyMMddHHmmss", true) + LOG_FILE_SUFFIX;
        File file = new File(logFilePath);
        // A leftover file with the same name is deleted before logcat writes.
        if(file.exists()) {
            file.delete();
        }
        try {
            // logcat -d dumps the current buffer and exits, and -f writes that dump to the given
            // file. waitFor blocks the calling thread until the dump finishes.
            mLogcatProc = Runtime.getRuntime().exec(
                    new String[] { "logcat", "-d", "-f", logFilePath});
            mLogcatProc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(mLogcatProc != null){
                // The process is destroyed on every path, including after a failed or interrupted
                // wait. Failures are only printed.
                mLogcatProc.destroy();
            }
        }
    }
    public static final void cleanLogcatFile(String directory, final int keepNumOfList) {
        try {
            File dir = new File(directory);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    List<File> fileList = new ArrayList<>();
                    for (File file : files) {
                        // Only names ending in .log are counted or deleted. Other files in the
                        // directory are left alone.
                        if (file.getName().endsWith(LOG_FILE_SUFFIX)) {
                            fileList.add(file);
                        }
                    }
                    // 排序以文件修改时间为准
                    Collections.sort(fileList, new Comparator<File>() {
                        // Sorts newest first by modification time, so the files to keep sit at the
                        // front of the list.
                        public int compare(File f1, File f2) {
                            if (f1.lastModified() > f2.lastModified()) {
                                return -1;
                            } else if (f1.lastModified() < f2.lastModified()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    if (fileList.size() > keepNumOfList) {
                        // Deletes from index keepNumOfList onward. For example, seven logs with
                        // keepNumOfList 5 lose their two oldest, and 0 removes all of them.
                        for (int k = keepNumOfList; k < fileList.size(); k++) {
                            fileList.get(k).delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("LogcatUtils", "cleanLogcatFile", e);
        }
    }

    /**
     * 获取当前栈信息
     */
    public static final void printStack(String tag, Object object) {
        StringBuilder sb = new StringBuilder("msg: " + object);
        // Frames are appended only in VLog print mode. Otherwise only the message is logged.
        if(GlobalConfig.IS_PRINTF_VLOG_MODE) {
            StackTraceElement[] tls = Thread.currentThread().getStackTrace();
            if (tls != null) {
                // Starts at index 3, skipping the three innermost frames of the captured stack.
                for (int i = 3; i < tls.length; i++) {
                    sb.append("\n");
                    sb.append(tls[i].getClassName());
                    sb.append(".");
                    sb.append(tls[i].getMethodName());
                    sb.append("(");
                    sb.append(tls[i].getFileName());
                    sb.append(":");
                    sb.append(tls[i].getLineNumber());
                    sb.append(")");
                }
            }
        }
        VLog.v(tag, sb.toString());
    }
    /**
     * 获取所有线程栈信息
     */
    public static final String getThreadsTrace() {
        // Thread.getAllStackTraces supplies the set of live threads. Each thread's frames are
        // fetched again inside getThreadTrace, so they reflect a slightly later moment.
        Set<Thread> set = Thread.getAllStackTraces().keySet();
        StringBuilder sb = new StringBuilder();
        sb.append("========@@@========@@@======== start ========@@@========@@@========");
        sb.append("\n");
        for (Thread thread : set) {
            sb.append("\n");
            sb.append(getThreadTrace(thread));
            sb.append("\n");
        }
        sb.append("\n").append("========@@@========@@@======== end ========@@@========@@@========");
        return sb.toString();
    }
    /**
     * 获取指定线程栈信息
     */
    public static final String getThreadTrace(Thread thread) {
        // A null thread stands for the calling thread.
        if (thread == null)
            thread = Thread.currentThread();
        
        StringBuilder sb = new StringBuilder();
        sb.append("Thread.State: ").append(thread.getState()).append("   ")
                .append("Thread.Name: ").append(thread.getName());
        StackTraceElement[] tls = thread.getStackTrace();
        if (tls != null) {
            for (int i = 0; i < tls.length; i++) {
                sb.append("\n");
                sb.append(tls[i].getClassName());
                sb.append(".");
                sb.append(tls[i].getMethodName());
                sb.append("(");
                sb.append(tls[i].getFileName());
                sb.append(":");
                sb.append(tls[i].getLineNumber());
                sb.append(")");
            }
        }
        return sb.toString();
    }
}
