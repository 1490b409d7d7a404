package com.quarero.me.player;

import android.media.MediaPlayer;

/**
 * End of a MediaPlayerManager playback: completed (isComplete true) or failed with the player's
 * what/extra codes; path is what was played.
 */
public interface OnMediaPlayerListener {
    /**
     * what and extra are 0 on success; path is null for an asset.
     */
    void onCompletion(boolean isComplete, int what, int extra, MediaPlayer mp, String path);
}
