package com.quarero.me.player;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * What ExoPlayerManager reports of a playback; override what is needed.
 */
public abstract class SimpleExoCallback {
    /**
     * Called on every STATE_ENDED of the shared player.
     */
    public void onCompletion() {
    }

    public void onError(ExoPlaybackException error) {
    }
}
