package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Stand-in for the Aria library's download of one address (not served in the API version the app
 * calls): start() fetches the address over HTTP into the file path on a thread of its own, and
 * reports start, progress, completion or failure to every registered listener on the main thread.
 * Records live as long as the process.
 */
public class DownloadTarget {
    public static final int STATE_OTHER = -1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_RUNNING = 4;
    private static final Map<String, DownloadEntity> RECORDS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final DownloadEntity entity;

    private DownloadTarget(DownloadEntity entity) {
        this.entity = entity;
    }

    static DownloadTarget of(String url) {
        return new DownloadTarget(RECORDS.computeIfAbsent(url, DownloadEntity::new));
    }

    public void removeRecord() {
        RECORDS.remove(entity.url);
    }

    public int getTaskState() {
        return entity.state;
    }

    public int getPercent() {
        return new DownloadTask(entity).getPercent();
    }

    public DownloadTarget setFilePath(String filePath) {
        entity.filePath = filePath;
        return this;
    }

    public void start() {
        if (entity.state == STATE_RUNNING) {
            return;
        }
        entity.state = STATE_RUNNING;
        DownloadTask task = new DownloadTask(entity);
        new Thread(() -> {
            post(NormalTaskListener::onTaskStart, task);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(entity.url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                entity.fileSize = connection.getContentLengthLong();
                // Each start writes the file again from byte zero, so a failed download begins
                // from scratch, whereas Aria resumes from where it stopped.
                entity.currentProgress = 0;
                File file = new File(entity.filePath);
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        entity.currentProgress += read;
                        post(NormalTaskListener::onTaskRunning, task);
                    }
                }
                entity.state = STATE_COMPLETE;
                post(NormalTaskListener::onTaskComplete, task);
            } catch (Exception e) {
                entity.state = STATE_FAIL;
                post((listener, t) -> listener.onTaskFail(t, e), task);
            }
        }, "aria-download").start();
    }

    private static void post(BiConsumer<NormalTaskListener<DownloadTask>, DownloadTask> event, DownloadTask task) {
        MAIN.post(() -> {
            for (NormalTaskListener<DownloadTask> listener : DownloadReceiver.LISTENERS.values()) {
                event.accept(listener, task);
            }
        });
    }
}
