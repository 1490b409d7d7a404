package com.quarero.app.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /** Closes each stream that is not null, ignoring errors. */
    public static void closeIOQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Each stream is closed on its own, so one failing close does not skip the rest.
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
