/*
 * Unlike the real player, which decodes and shows the stream, this stub only opens a plain socket
 * to the URL's host and port and counts bytes, with no protocol handshake, so any server that
 * sends bytes counts as prepared.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Stand-in for Qiniu's PLDroidPlayer video view (a native RTMP/FLV renderer; no registry serves
 * it). It draws nothing: start() connects to the host and port of the stream's URL (rtmp://, tcp://
 * ...) and reads what the server sends; with the first bytes it hides the buffering indicator and
 * reports onPrepared on the main thread, and keeps count of the bytes (getReceivedBytes). A URL it
 * cannot open, or a stream that breaks off before stopPlayback, is reported to the
 * PLOnErrorListener.
 */
public class PLVideoTextureView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private View bufferingIndicator;
    private PLOnPreparedListener onPreparedListener;
    private PLOnErrorListener onErrorListener;
    private volatile Socket socket;
    private volatile boolean playing;
    private volatile long receivedBytes;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    public void start() {
        if (playing || path == null) {
            return;
        }
        playing = true;
        receivedBytes = 0;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        final String url = path;
        final long begin = System.currentTimeMillis();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int error = PLOnErrorListener.ERROR_CODE_OPEN_FAILED;
                try (Socket s = new Socket()) {
                    URI uri = URI.create(url);
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 5000);
                    socket = s;
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (playing && (n = in.read(buf)) > 0) {
                        if (receivedBytes == 0) {
                            error = PLOnErrorListener.ERROR_CODE_IO_ERROR;
                            final int preparedTime = (int) (System.currentTimeMillis() - begin);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bufferingIndicator != null) {
                                        bufferingIndicator.setVisibility(View.GONE);
                                    }
                                    if (onPreparedListener != null) {
                                        onPreparedListener.onPrepared(preparedTime);
                                    }
                                }
                            });
                        }
                        receivedBytes += n;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // reported below, unless the stop closed the socket
                }
                if (playing) {
                    playing = false;
                    final int code = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onErrorListener != null) {
                                onErrorListener.onError(code);
                            }
                        }
                    });
                }
            }
        }, "qiniu-player");
        t.setDaemon(true);
        t.start();
    }

    /**
     * In this stub pause ends the stream just as stopPlayback does, so a later start reconnects
     * and counts bytes from zero; the real player's pause keeps the stream open so start resumes
     * it.
     */
    public void pause() {
        stopPlayback();
    }

    public void stopPlayback() {
        playing = false;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
