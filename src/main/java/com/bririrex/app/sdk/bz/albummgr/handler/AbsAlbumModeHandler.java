package com.bririrex.app.sdk.bz.albummgr.handler;

/**
 * A way of arranging the phone album (folders, map, time line), built from LocalResService's
 * files: init once the album is loaded, reInit when the files change.
 */
public abstract class AbsAlbumModeHandler {

    public abstract void init();

    public abstract void reInit();

    /**
     * Drops what init or reInit built.
     */
    public abstract void destory();
}
