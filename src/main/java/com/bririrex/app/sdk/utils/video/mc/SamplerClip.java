package com.bririrex.app.sdk.utils.video.mc;

import android.net.Uri;

/**
 * One video (with an optional separate audio track) for the resampler, and the span of it to
 * use in ms (-1: from the start / to the end).
 */
public class SamplerClip {
    public final Uri clipUri;
    public final Uri sourceUri;
    private final Uri audioUri;
    private long startTime = -1;
    private long endTime = -1;
    private int videoDuration = -1;

    public SamplerClip(Uri uri, Uri audioUri) {
        this.clipUri = uri;
        this.sourceUri = uri;
        this.audioUri = audioUri;
    }

    public Uri getUri() {
        return clipUri;
    }

    public Uri getAudioUri() {
        return audioUri;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The video's length in ms, read once from the file */
    public int getVideoDuration() {
        if (videoDuration < 0) {
            videoDuration = MediaHelper.GetDuration(clipUri);
        }
        return videoDuration;
    }
}
