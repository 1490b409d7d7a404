package com.bririrex.app.sdk.utils.video;

import java.nio.ByteBuffer;

/**
 * Stand-in for the dash-cam SDK's native video library (libvideolib.so, not in the tree): an
 * FFmpeg-based H.264 decoder and transcoder. Cutting MP4 files is done by the project's own
 * Java MP4 code (VideoLib4Java); a single frame is grabbed through Android's MediaMetadataRetriever;
 * the other codec work (re-encoding, mixing audio, grabbing frame series) has no native library
 * here, so those calls answer -1 (failed). Its H.264 decoder decodes the pictures whose
 * macroblocks are all I_PCM (uncompressed samples, as the camera stand-in's live stream sends
 * them) into RGB565; other pictures give no frame.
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

    // ---- H.264 decoder: pictures whose macroblocks are all I_PCM (uncompressed samples) ----

    private int mbWidth, mbHeight, log2MaxFrameNum = 4, pocType, log2MaxPocLsb = 4;
    private boolean deblockingControl, bottomFieldPicOrder;
    private byte[] frame; // RGB565, little endian
    private volatile boolean frameReady;

    public void nativeDecoderInit(int colorFormat, int encodeType) {
        frameReady = false;
    }

    /** Takes one or more NAL units (with start codes): parameter sets and IDR/non-IDR slices. */
    public void nalUnitsFromDirectBuffer(ByteBuffer nalBuffer, int nalSize, long pts) {
        byte[] in = new byte[nalSize];
        ByteBuffer b = nalBuffer.duplicate();
        b.rewind();
        b.get(in, 0, nalSize);
        int start = -1;
        for (int i = 0; i + 2 < nalSize; i++) {
            if (in[i] == 0 && in[i + 1] == 0 && in[i + 2] == 1) {
                if (start >= 0) {
                    nal(in, start, i);
                }
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0) {
            nal(in, start, nalSize);
        }
    }

    private void nal(byte[] in, int from, int to) {
        while (to > from && in[to - 1] == 0) {
            to--; // the zero of the next four-byte start code
        }
        if (to <= from) {
            return;
        }
        int type = in[from] & 0x1f;
        // payload without the emulation-prevention bytes
        byte[] rbsp = new byte[to - from - 1];
        int n = 0, zeros = 0;
        for (int i = from + 1; i < to; i++) {
            int v = in[i] & 0xff;
            if (zeros >= 2 && v == 3) {
                zeros = 0;
                continue;
            }
            rbsp[n++] = (byte) v;
            zeros = v == 0 ? zeros + 1 : 0;
        }
        Bits r = new Bits(rbsp, n);
        try {
            if (type == 7) {
                sps(r);
            } else if (type == 8) {
                r.ue(); r.ue(); r.u(1); bottomFieldPicOrder = r.u(1) == 1;
                if (r.ue() != 0) return; // slice groups: not handled
                r.ue(); r.ue(); r.u(1); r.u(2); r.se(); r.se(); r.se();
                deblockingControl = r.u(1) == 1;
            } else if ((type == 1 || type == 5) && mbWidth > 0) {
                slice(r, type == 5);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // truncated unit: no picture
        }
    }

    private void sps(Bits r) {
        int profile = r.u(8);
        r.u(16);
        r.ue();
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244) {
            return; // high profiles: not handled
        }
        log2MaxFrameNum = r.ue() + 4;
        pocType = r.ue();
        if (pocType == 0) {
            log2MaxPocLsb = r.ue() + 4;
        } else if (pocType == 1) {
            return;
        }
        r.ue();
        r.u(1);
        mbWidth = r.ue() + 1;
        mbHeight = r.ue() + 1;
        if (r.u(1) == 0) {
            mbWidth = 0; // interlaced: not handled
        }
    }

    private void slice(Bits r, boolean idr) {
        if (r.ue() != 0) return; // first_mb_in_slice: whole pictures only
        int sliceType = r.ue() % 5;
        if (sliceType != 2) return; // I slices only
        r.ue();
        r.u(log2MaxFrameNum);
        if (idr) r.ue();
        if (pocType == 0) {
            r.u(log2MaxPocLsb);
            if (bottomFieldPicOrder) r.se();
        }
        if (idr) {
            r.u(1);
            r.u(1);
        } else if (r.u(1) == 1) {
            return; // adaptive reference marking: not handled
        }
        r.se();
        if (deblockingControl && r.ue() != 1) {
            r.se();
            r.se();
        }
        int w = mbWidth * 16, h = mbHeight * 16;
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        for (int mb = 0; mb < mbWidth * mbHeight; mb++) {
            // Any macroblock type other than I_PCM drops the whole picture. A full H.264 decoder
            // also decodes predicted macroblocks.
            if (r.ue() != 25) return; // not I_PCM
            r.align();
            int mx = mb % mbWidth, my = mb / mbWidth;
            for (int i = 0; i < 256; i++) y[(my * 16 + i / 16) * w + mx * 16 + i % 16] = (byte) r.u(8);
            for (int i = 0; i < 64; i++) u[(my * 8 + i / 8) * (w / 2) + mx * 8 + i % 8] = (byte) r.u(8);
            for (int i = 0; i < 64; i++) v[(my * 8 + i / 8) * (w / 2) + mx * 8 + i % 8] = (byte) r.u(8);
        }
        byte[] out = new byte[w * h * 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = (j / 2) * (w / 2) + i / 2;
                int yy = y[j * w + i] & 0xff, cb = (u[c] & 0xff) - 128, cr = (v[c] & 0xff) - 128;
                int red = clamp(yy + 1.402 * cr), green = clamp(yy - 0.344 * cb - 0.714 * cr), blue = clamp(yy + 1.772 * cb);
                int px = (red >> 3) << 11 | (green >> 2) << 5 | blue >> 3;
                out[(j * w + i) * 2] = (byte) px;
                out[(j * w + i) * 2 + 1] = (byte) (px >> 8);
            }
        }
        frame = out;
        frameReady = true;
    }

    private static int clamp(double x) {
        return x < 0 ? 0 : x > 255 ? 255 : (int) x;
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public int getOutputByteSize() {
        return frame == null ? 0 : frame.length;
    }

    public long decodeFrameToDirectBuffer(ByteBuffer buffer) {
        byte[] f = frame;
        if (!frameReady || f == null || buffer.capacity() < f.length) {
            return FAILED;
        }
        buffer.rewind();
        buffer.put(f);
        buffer.rewind();
        frameReady = false;
        return f.length;
    }

    public int getFrameWidth() {
        return mbWidth * 16;
    }

    public int getFrameHeight() {
        return mbHeight * 16;
    }

    public void nativeDecoderDestroy() {
        frameReady = false;
        frame = null;
    }

    /** Bit reader over a NAL unit's payload. */
    private static final class Bits {
        private final byte[] data;
        private final int size;
        private int pos;

        Bits(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }

        int u(int bits) {
            int v = 0;
            for (int i = 0; i < bits; i++) {
                if (pos >= size * 8) throw new ArrayIndexOutOfBoundsException(pos);
                v = v << 1 | (data[pos >> 3] >> (7 - (pos & 7)) & 1);
                pos++;
            }
            return v;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0) zeros++;
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int k = ue();
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }

        void align() {
            pos = (pos + 7) & ~7;
        }
    }
}
