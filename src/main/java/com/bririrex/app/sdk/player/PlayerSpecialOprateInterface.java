package com.bririrex.app.sdk.player;

import java.util.List;

/**
 * Players that play the camera's recordings one file after another.
 */
public interface PlayerSpecialOprateInterface {

    /**
     * The recordings that singleFilePlayEnd steps through.
     */
    void setDevVideoFiles(List<? extends VPlayerFile> files);

    void setCurDevIp(String ip);

    /** the current file has played to its end: go on with the next */
    void singleFilePlayEnd();
}
