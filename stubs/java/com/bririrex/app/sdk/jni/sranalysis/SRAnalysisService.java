package com.bririrex.app.sdk.jni.sranalysis;

import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;

/**
 * Stand-in for the native sport-recording analysis library (libsranalysis.so, not in the tree),
 * which reads a camera's sensor recording. Without it no recording can be read: the analysis
 * finds no features (null) and no data file overlaps a video (0).
 */
public class SRAnalysisService {

    public static SR_S_FEATURE_INFO SRAnalysisAllFeature(SR_S_INPUT_INFO inputInfo) {
        return null;
    }

    public static int SRHasIntersectSRDataFile(String filter, String dataPath) {
        return 0;
    }
}
