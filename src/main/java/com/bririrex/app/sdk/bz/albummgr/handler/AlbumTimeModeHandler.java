package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;

/**
 * 相册的时间轴模式。Its views read the files straight from LocalResService, so there is no arranged
 * state to build or drop here.
 */
public class AlbumTimeModeHandler extends AbsAlbumModeHandler {
    private LocalResService localResSer;

    public AlbumTimeModeHandler(LocalResService localResSer) {
        this.localResSer = localResSer;
    }

    /**
     * There is nothing to build. The empty body lets this mode stand wherever any mode handler is
     * expected.
     */
    @Override
    public void init() {
    }

    @Override
    public void reInit() {
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    public void destory() {
    }
}
