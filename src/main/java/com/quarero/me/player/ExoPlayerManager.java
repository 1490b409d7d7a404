/*
 * The single SimpleExoPlayer is built on the application context, and getInstance returns null
 * until init has run. Callbacks live in a copy-on-write list, so one may add or clear callbacks
 * during a dispatch. ExoPlayer expects every call on the thread it was built on, so init and later
 * calls belong on the same thread.
 */
package com.quarero.me.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one ExoPlayer of the broadcaster screen, for the voices' sample URLs: init() once, then
 * load(url).start(); callbacks hear of the end or an error.
 */
public class ExoPlayerManager {
    private static ExoPlayerManager instance;
    private final SimpleExoPlayer player;
    private final List<SimpleExoCallback> callbacks = new CopyOnWriteArrayList<>();

    private ExoPlayerManager(Context context) {
        // The application context keeps this long-lived player from holding on to an activity.
        player = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only the ended state is passed on; idle, buffering and ready changes are
                // ignored.
                if (state == Player.STATE_ENDED) {
                    for (SimpleExoCallback c : callbacks) c.onCompletion();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                for (SimpleExoCallback c : callbacks) c.onError(error);
            }
        });
    }

    public static synchronized void init(Context context) {
        // Later calls are ignored, so the first context wins; synchronized so two threads cannot
        // build two players.
        if (instance == null) instance = new ExoPlayerManager(context);
    }

    public static ExoPlayerManager getInstance() {
        // Null until init has run.
        return instance;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void clearCallback() {
        // Callbacks build up across loads until cleared, and each one hears every end and error.
        callbacks.clear();
    }

    public ExoPlayerManager addCallback(SimpleExoCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public ExoPlayerManager load(String url) {
        // setMediaItem replaces what was loaded and prepare starts loading it; playback begins
        // only with start().
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        return this;
    }

    public void start() {
        player.play();
    }
}
