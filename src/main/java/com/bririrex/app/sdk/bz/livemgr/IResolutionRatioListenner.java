/*
 * A single callback given the new live-view resolution ratio as an int.
 */
package com.bririrex.app.sdk.bz.livemgr;

/**
 * 直播分辨率改变
 */
public interface IResolutionRatioListenner {

    void resolutionRatioChanged(int ratio);
}
