package com.bririrex.app.sdk.utils.thumb;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Makes the missing thumbnails (cacheImgUrl) of the album's videos on one background thread. The
 * thread ends when its queue is empty; isStopping then tells the owner to start a new one, which
 * takes over the jobs still queued here.
 */
public class ThumbnailerUtils {
    private static final String TAG = "ThumbnailerUtils";
    private static final String RESOLUTION = "160x90";
    private final Context context;
    private final Queue<VVideo> queue = new ConcurrentLinkedQueue<VVideo>();
    public volatile boolean isStopping = false;

    public ThumbnailerUtils(Context context) {
        this.context = context;
    }

    public void start() {
        new Thread("thumbnailer") {
            @Override
            public void run() {
                // Waits a little for the first jobs, which are added right after start.
                for (int idle = 0; idle < 20 && queue.isEmpty(); idle++) {
                    sleep100();
                }
                VVideo video;
                while (!isStopping && (video = queue.poll()) != null) {
                    makeThumb(video);
                }
                isStopping = true;
            }
        }.start();
    }

    private void makeThumb(VVideo video) {
        try {
            video.updateCacheImgUrl();
            if (new File(video.cacheImgUrl).exists()) {
                return;
            }
            int rst = VideoOperateService.extractImgFromVideo(video, video.cacheImgUrl, RESOLUTION, 1f, true);
            int tries = AppLib.getInstance().localResMgr.videoDao.checkThumbCreateNum(video.localUrl);
            if (rst != 0) {
                AppLib.getInstance().localResMgr.videoDao.updateThumbCreateNumByPath(video.localUrl, tries + 1);
            }
        } catch (RuntimeException e) {
            VLog.e(TAG, e);
        }
    }

    private static void sleep100() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stops the thread after the thumbnail it is making (a video plays or is being edited); the
     * jobs left in the queue are carried over by the owner's next start (redothumbUtil).
     */
    public void stop() {
        isStopping = true;
    }

    public void addJob(VVideo video) {
        queue.add(video);
    }

    public void addJobs(Collection<VVideo> videos) {
        queue.addAll(videos);
    }

    public Queue<VVideo> getQueue() {
        return queue;
    }
}
