package com.bririrex.app.sdk.utils;

import java.io.Closeable;
import java.io.RandomAccessFile;
import java.net.Socket;

/**
 * 关闭流、文件和socket，忽略关闭时的异常
 */
public class IoUtils {

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignored on close
        }
    }

    /**
     * RandomAccessFile and Socket are both Closeable, so these just pass on to closeSilently.
     */
    public static void closeRandomAccessFile(RandomAccessFile file) {
        closeSilently(file);
    }

    public static void closeSocket(Socket socket) {
        closeSilently(socket);
    }
}
