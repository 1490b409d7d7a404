package com.faceunity.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in (FaceUnity's TTS SDK): the SDK's one worker thread.
 */
public class ThreadPool {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class InstanceHolder {
        private static final ThreadPool INSTANCE = new ThreadPool();

        public static ThreadPool getInstance() {
            return INSTANCE;
        }
    }
}
