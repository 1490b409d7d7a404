/*
 * Imitates ijkplayer's IjkMediaPlayer without decoding anything. The real player is FFmpeg-based,
 * plays many formats and renders video. This one accepts only sources whose MP4 headers isoparser
 * can read, draws nothing, and derives the position from the wall clock.
 */
package beltetix.tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.MemoryDataSourceImpl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the vendor's renamed build of ijkplayer (an FFmpeg-based native player; no
 * registry serves it). It keeps the state the module reads back (source, looping, position,
 * playing) and decodes no picture: prepareAsync reads the whole source (a file, a file:// or an
 * http(s):// URL, e.g. the module's caching proxy) on a thread of its own and reads the MP4's
 * headers with isoparser; on the main looper it then reports prepared and the video size, or an
 * error when the source can't be read or is no MP4. The first start after that reports the first
 * frame shown (info 3), and the position runs with the clock while playing, up to the duration.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private String dataSource;
    private boolean looping;
    private boolean playing;
    private long position;
    private long startedAt;
    private long duration;
    private boolean firstFrameShown;
    private OnErrorListener onErrorListener;
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnInfoListener onInfoListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * Options are dropped here, whereas the real player applies them to its FFmpeg and player
     * settings.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    /**
     * Ignored, so nothing is ever drawn on the surface, unlike the real player.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setVolume(float left, float right) {
    }

    public void setSpeed(float speed) {
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        final String source = dataSource;
        new Thread("ijk-prepare") {
            @Override
            public void run() {
                final int[] header = readHeader(source);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (source == null || !source.equals(dataSource)) {
                            return;
                        }
                        if (header == null) {
                            if (onErrorListener != null) {
                                onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNSUPPORTED, 0);
                            }
                            return;
                        }
                        duration = header[2];
                        firstFrameShown = false;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                        if (onVideoSizeChangedListener != null) {
                            onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, header[0], header[1], 1, 1);
                        }
                    }
                });
            }
        }.start();
    }

    /** {width, height, duration ms} of the MP4 at source, or null when it can't be read. */
    private static int[] readHeader(String source) {
        if (source == null) {
            return null;
        }
        try (InputStream in = source.startsWith("http://") || source.startsWith("https://")
                ? new URL(source).openStream()
                : new FileInputStream(source.startsWith("file://") ? source.substring(7) : source)) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                all.write(buf, 0, n);
            }
            IsoFile iso = new IsoFile(new MemoryDataSourceImpl(all.toByteArray()));
            MovieBox moov = iso.getMovieBox();
            if (moov == null || moov.getMovieHeaderBox() == null) {
                return null;
            }
            MovieHeaderBox mvhd = moov.getMovieHeaderBox();
            int[] header = {0, 0, (int) (mvhd.getDuration() * 1000 / Math.max(1, mvhd.getTimescale()))};
            for (TrackBox track : moov.getBoxes(TrackBox.class)) {
                TrackHeaderBox tkhd = track.getTrackHeaderBox();
                if (tkhd != null && tkhd.getWidth() > 0) {
                    header[0] = (int) tkhd.getWidth();
                    header[1] = (int) tkhd.getHeight();
                    break;
                }
            }
            return header;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void start() {
        if (dataSource == null || playing) {
            return;
        }
        playing = true;
        startedAt = System.currentTimeMillis();
        if (!firstFrameShown) {
            firstFrameShown = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null && playing) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, 3, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
    }

    public void reset() {
        playing = false;
        position = 0;
        duration = 0;
        dataSource = null;
    }

    public void release() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Jumps at once and never calls a seek-complete listener, which the real player notifies when
     * a seek finishes.
     */
    public void seekTo(long msec) {
        position = msec;
        startedAt = System.currentTimeMillis();
    }

    public long getCurrentPosition() {
        long now = playing ? position + System.currentTimeMillis() - startedAt : position;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean getCurrentFrame(Bitmap bitmap) {
        return false;
    }

    public int getVideoDecoder() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    /**
     * Ignored, so completion is never reported and looping never restarts playback; the position
     * just stops at the duration, where the real player signals the end of playback.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    /**
     * Ignored, whereas the real player reports buffering progress through this listener.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
