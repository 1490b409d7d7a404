package com.bririrex.app.sdk.utils.decoder;

/**
 * Size of the decoded video
 */
public class VMediaVideoFormater {
    public int width;
    public int height;
}
