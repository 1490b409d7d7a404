/*
 * Reads facts about a video file through MediaMetadataRetriever and MediaExtractor. Each call
 * opens the file anew and releases the platform object before returning, so nothing is cached or
 * shared between calls. The Get* methods all go through meta and metaInt, and give 0 when the
 * value is missing or unreadable; getThumbnailFromVideo gives null on failure. isSupport and
 * isAudioPcm take the first track of a kind through firstTrack, then ask MediaCodecList or compare
 * the MIME type.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bririrex.app.sdk.utils.VLog;

/**
 * Facts about a video file read with the platform's media classes: length (ms), size, bit and
 * frame rate, its first video track's decoder, and frames.
 */
public class MediaHelper {
    private static final String TAG = "MediaHelper";

    /**
     * Returns the raw metadata string for key, or null when the file cannot be opened or the key
     * is absent; the retriever is released in every case, and a failing release is only logged.
     */
    private static String meta(Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            VLog.e(TAG, uri + " " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    private static int metaInt(Uri uri, int key) {
        String value = meta(uri, key);
        try {
            // Parsing as a float and then truncating accepts decimal values: "29.97" gives 29,
            // while null or text that is not a number gives 0.
            return value == null ? 0 : (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int GetDuration(Uri uri) {
        return metaInt(uri, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static int GetWidth(Uri uri) {
        return metaInt(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static int GetHeight(Uri uri) {
        return metaInt(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static int GetBitRate(Uri uri) {
        return metaInt(uri, MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public static int GetFrameRate(Uri uri) {
        return metaInt(uri, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
    }

    /** The frame at timeMs, null when it cannot be read */
    public static Bitmap getThumbnailFromVideo(Uri uri, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            // getFrameAtTime takes microseconds, so 1500 ms becomes 1500000.
            return retriever.getFrameAtTime(timeMs * 1000);
        } catch (RuntimeException e) {
            VLog.e(TAG, uri + " " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    /**
     * Returns the format of the first track, in track order, whose MIME type starts with
     * mimePrefix; null when no track matches or the file cannot be read.
     */
    private static MediaFormat firstTrack(String path, String mimePrefix) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    return format;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, path + " " + e);
        } finally {
            extractor.release();
        }
        return null;
    }

    /** The phone has a decoder for the file's video track */
    public static boolean isSupport(String path) {
        MediaFormat format = firstTrack(path, "video/");
        // False when there is no video track; otherwise asks the regular codec list for a decoder
        // that matches that track's format.
        return format != null && new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format) != null;
    }

    /** The file's audio track is raw PCM */
    public static boolean isAudioPcm(String path) {
        MediaFormat format = firstTrack(path, "audio/");
        return format != null && "audio/raw".equals(format.getString(MediaFormat.KEY_MIME));
    }
}
