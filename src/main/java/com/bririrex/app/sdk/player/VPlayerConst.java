package com.bririrex.app.sdk.player;

import com.bririrex.app.sdk.transport.constant.NetworkContast;

/**
 * The camera's live-stream ports the players use.
 */
public class VPlayerConst {
    /**
     * These are compile-time copies of NetworkContast's ports, so change the values there.
     */
    public static final int avDataPort = NetworkContast.avDataPort;
    public static final int udpAvDataPort = NetworkContast.udpAvDataPort;
}
