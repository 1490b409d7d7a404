/*
 * Holds at most one MediaPlayer: each play releases the previous one first, and completion or a
 * failure releases it too, so isPlaying turns false afterwards. requestPermission asks for both
 * permissions together as soon as either is missing.
 */
package com.quarero.me.media;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Plays a recorded voice file; asks for the microphone and storage permissions the voice screens
 * need.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private MediaPlayer player;

    public static void requestPermission(Activity activity) {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1; the answer reaches the activity's onRequestPermissionsResult.
                // The return keeps it to one request covering both permissions.
                ActivityCompat.requestPermissions(activity, perms, 1);
                return;
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        stop();
        player = new MediaPlayer();
        // stop runs before the caller's listener, so the mp it receives is already released.
        player.setOnCompletionListener(mp -> {
            stop();
            if (listener != null) listener.onCompletion(mp);
        });
        try {
            player.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the source is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "play " + path + ": " + e);
            // Any failure releases the player at once; the caller's completion listener is not
            // called then.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
