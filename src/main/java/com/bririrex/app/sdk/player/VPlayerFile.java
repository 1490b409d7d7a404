package com.bririrex.app.sdk.player;

/**
 * A recording the player plays from the camera: its name and the span it covers (seconds,
 * camera time); compressRaito is the time-lapse factor (1 for real time).
 */
public class VPlayerFile {
    public String name;
    public long startTime;
    public long endTime;
    /**
     * Defaults to 1, so a file with no factor set plays at real time.
     */
    public float compressRaito = 1;
}
