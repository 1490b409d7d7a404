package com.bririrex.app.ui.util.filter.single;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * 镜头暗角: the lens vignette, amount -100 (dark corners) to 100 and its midpoint 0 to 100.
 */
public class VLenVignetteFilter extends GPUImageVignetteFilter {

    public void setAmount(float amount) {
        // The amount goes to the library's vignette setter as given, with no scaling from the -100
        // to 100 range.
        setVignetteAmount(amount);
    }

    /**
     * The midpoint is also handed on unscaled.
     */
    public void setMidpoint(float midpoint) {
        setVignetteMidpoint(midpoint);
    }
}
