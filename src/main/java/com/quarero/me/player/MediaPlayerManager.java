/*
 * Keeps at most one MediaPlayer for the whole process behind one shared instance, and every public
 * method locks on that instance. Both start methods go through newPlayer, which releases the last
 * player, wires the callbacks and stores the new one before a data source is set. Playback then
 * begins by itself once asynchronous preparation ends. The listener hears of the end through
 * completion, the player's error callback, or a setup failure caught in the start method.
 */
package com.quarero.me.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The one MediaPlayer of the voice screens: plays a file or URL, or an asset, one at a time; a new
 * start stops the last one.
 */
public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    /**
     * The player made most recently; only newPlayer sets it, and release clears it to null.
     */
    private MediaPlayer player;

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void pause() {
        if (isPlaying()) player.pause();
    }

    public synchronized void start(String path, OnMediaPlayerListener listener) {
        MediaPlayer mp = newPlayer(path, listener);
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "start " + path + ": " + e);
            // A setup failure is reported as MEDIA_ERROR_UNKNOWN with extra 0; the failed player
            // stays in the field until the next start or release.
            listener.onCompletion(false, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, mp, path);
        }
    }

    public synchronized void startAsset(AssetFileDescriptor afd, OnMediaPlayerListener listener) {
        MediaPlayer mp = newPlayer(null, listener);
        try {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "startAsset: " + e);
            listener.onCompletion(false, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, mp, null);
        }
    }

    private MediaPlayer newPlayer(String path, OnMediaPlayerListener listener) {
        release();
        MediaPlayer mp = new MediaPlayer();
        // prepareAsync returns at once, so this callback is what actually starts the sound.
        mp.setOnPreparedListener(MediaPlayer::start);
        mp.setOnCompletionListener(p -> listener.onCompletion(true, 0, 0, p, path));
        mp.setOnErrorListener((p, what, extra) -> {
            listener.onCompletion(false, what, extra, p, path);
            // Returning true marks the error handled, so the player does not also call the
            // completion listener.
            return true;
        });
        player = mp;
        return mp;
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
