package com.pili.pldroid.player;

/** Stand-in (see widget/PLVideoTextureView): told when the stream cannot be opened or breaks off. */
public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -3;
    int ERROR_CODE_OPEN_FAILED = -2;

    boolean onError(int errorCode);
}
