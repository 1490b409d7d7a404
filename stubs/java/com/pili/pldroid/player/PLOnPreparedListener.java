package com.pili.pldroid.player;

/** Stand-in (see widget/PLVideoTextureView): told when the stream's first data has come in. */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
