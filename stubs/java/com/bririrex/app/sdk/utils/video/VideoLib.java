package com.bririrex.app.sdk.utils.video;

import java.nio.ByteBuffer;

/**
 * Stand-in for the dash-cam SDK's native video library (libvideolib.so, not in the tree): an
 * FFmpeg-based H.264 decoder and transcoder. Cutting MP4 files is done by the project's own
 * Java MP4 code (VideoLib4Java); a single frame is grabbed through Android's MediaMetadataRetriever;
 * the other codec work (decoding frames, re-encoding, mixing audio, grabbing frame series) has no
 * native library here, so those calls answer -1 (failed) and the decoder never has a frame ready.
 */
public class VideoLib {
    private static final int FAILED = -1;
    private static VideoLib instance;
    public static boolean isShowLog = false;
    private static String temPath;
    /** a conversion is running */
    public volatile boolean isOprating = false;
    private volatile boolean stoppedConvert = false;

    public static synchronized VideoLib getInstance() {
        if (instance == null) {
            instance = new VideoLib();
        }
        return instance;
    }

    public static void updateTemPath(String path) {
        temPath = path;
    }

    // ---- MP4 cutting, done in Java ----

    /** Keeps lengthSec seconds from startSec */
    public int splitVideo(float startSec, float lengthSec, String inputFile, String outputFile) {
        return new VideoLib4Java().fetchVideo(inputFile, outputFile, startSec * 1000d, (startSec + lengthSec) * 1000d);
    }

    /** Drops fromSec..toSec */
    public int delVideo(float fromSec, float toSec, String inputFile, String outputFile) {
        return new VideoLib4Java().delVideo(fromSec, toSec, inputFile, outputFile);
    }

    // ---- codec work: no native library ----

    public int concatVideo(String videoPath1, String videoPath2, String outputVideoPath) {
        return FAILED;
    }

    public int zipVideo(String inputFile, String outputFile) {
        return FAILED;
    }

    public int muteVideo(String inputFile, String outputFile) {
        return FAILED;
    }

    public int zipAndMuteVideo(String inputFile, String outputFile) {
        return FAILED;
    }

    public int mixAudio(String videoFile, String audioFile, String outputFile, float durationSec) {
        return FAILED;
    }

    public int zipAndMixAudio(String videoFile, String audioFile, String outputFile, float durationSec) {
        return FAILED;
    }

    public int replaceAudio(String videoFile, String audioFile, String outputFile, float durationSec) {
        return FAILED;
    }

    public int zipAndReplaceAudio(String videoFile, String audioFile, String outputFile, float durationSec) {
        return FAILED;
    }

    /**
     * One frame as a JPEG of the given "WxH": decoded by Android's MediaMetadataRetriever (the
     * platform's decoder), not by a native library of ours.
     */
    public int extractImgFromVideo(String inputFile, String outputFile, String resolution, float second) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputFile);
            android.graphics.Bitmap frame = retriever.getFrameAtTime((long) (second * 1000000L),
                    android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return FAILED;
            }
            String[] size = resolution.split("x");
            frame = android.graphics.Bitmap.createScaledBitmap(frame, Integer.parseInt(size[0]), Integer.parseInt(size[1]), true);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(outputFile)) {
                return frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out) ? 0 : FAILED;
            }
        } catch (RuntimeException | java.io.IOException e) {
            return FAILED;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // released already
            }
        }
    }

    public int extractImgsFromVideo(float cycleSec, String videoPath, String namePrefix) {
        return FAILED;
    }

    public void stopConvert() {
        stoppedConvert = true;
    }

    public boolean isStoppedConvert() {
        return stoppedConvert;
    }

    public void stopAsync() {
        stoppedConvert = true;
    }

    // ---- H.264 decoder ----

    public void nativeDecoderInit(int colorFormat, int encodeType) {
    }

    public void nalUnitsFromDirectBuffer(ByteBuffer nalBuffer, int nalSize, long pts) {
    }

    public boolean isFrameReady() {
        return false;
    }

    public int getOutputByteSize() {
        return 0;
    }

    public long decodeFrameToDirectBuffer(ByteBuffer buffer) {
        return FAILED;
    }

    public int getFrameWidth() {
        return 0;
    }

    public int getFrameHeight() {
        return 0;
    }

    public void nativeDecoderDestroy() {
    }
}
