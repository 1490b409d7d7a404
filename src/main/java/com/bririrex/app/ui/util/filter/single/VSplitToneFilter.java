package com.bririrex.app.ui.util.filter.single;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 分离色调. The filter groups only declare a field of this type and never add or set one, so it
 * has no tones of its own to set and draws the picture as it is.
 */
public class VSplitToneFilter extends GPUImageFilter {
}
