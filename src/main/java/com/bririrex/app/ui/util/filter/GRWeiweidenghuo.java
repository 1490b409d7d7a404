/*
 * Chains five filters into a fixed look: saturation, per-colour HSL shifts, vignette, a
 * per-channel tone curve and vibrance, applied by the group in that list order. onInit reads each
 * filter back by its list index and sets constant parameters, so the list order and the casts must
 * change together.
 */
package com.bririrex.app.ui.util.filter;

import android.graphics.PointF;

import com.bririrex.app.ui.util.filter.single.VHslFilter;
import com.bririrex.app.ui.util.filter.single.VSaturationFilter;
import com.bririrex.app.ui.util.filter.single.VSplitToneFilter;
import com.bririrex.app.ui.util.filter.single.VVibranceFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * 组合滤镜：饱和度、HSL、暗角、色调曲线和自然饱和度
 */
public class GRWeiweidenghuo extends GPUImageFilterGroup {

    private VSaturationFilter saturationFilter;
    private VHslFilter hslFilter;
    private GPUImageVignetteFilter vignetteFilter;
    private GPUImageToneCurveFilter toneCurveFilter;
    private VVibranceFilter vibranceFilter;
    private VSplitToneFilter splitToneFilter;

    public GRWeiweidenghuo() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        // This order is both the order the image passes through and the index each cast in onInit
        // relies on; reordering without updating the casts throws ClassCastException.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VSaturationFilter());
        filters.add(new VHslFilter());
        filters.add(new GPUImageVignetteFilter());
        filters.add(new GPUImageToneCurveFilter());
        filters.add(new VVibranceFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationFilter = (VSaturationFilter) getFilters().get(0);
        hslFilter = (VHslFilter) getFilters().get(1);
        vignetteFilter = (GPUImageVignetteFilter) getFilters().get(2);
        toneCurveFilter = (GPUImageToneCurveFilter) getFilters().get(3);
        vibranceFilter = (VVibranceFilter) getFilters().get(4);

        saturationFilter.setSaturation(-5f);

        // Only the colour ranges listed here are changed; the others keep whatever the HSL filter
        // already holds.
        hslFilter.setAmountRedHue(-18f);
        hslFilter.setAmountYellowHue(32f);
        hslFilter.setAmountGreenHue(39f);
        hslFilter.setAmountAquaHue(12f);
        hslFilter.setAmountBlueHue(18f);

        hslFilter.setAmountOrangeSature(-14f);
        hslFilter.setAmountYellowSature(5f);
        hslFilter.setAmountAquaSature(-25f);
        hslFilter.setAmountBlueSature(-10f);

        hslFilter.setAmountRedLum(-12f);
        hslFilter.setAmountOrangeLum(5f);
        hslFilter.setAmountYellowLum(-19f);
        hslFilter.setAmountGreenLum(-23f);
        hslFilter.setAmountAquaLum(-35f);
        hslFilter.setAmountBlueLum(-20f);

        vignetteFilter.setVignetteAmount(-70f);
        vignetteFilter.setVignetteMidpoint(50f);
        vignetteFilter.setVignetteRoundness(-8f);
        vignetteFilter.setVignetteFeather(80f);

        // Each channel has just two points, so its curve is a straight line that lifts black and
        // lowers white; for example, red input 0.5 comes out near 0.075 + 0.5 × (0.882 − 0.075) ≈
        // 0.48.
        PointF[] redCurve = {
                new PointF(0.0f, 0.075f),
                new PointF(1.0f, 0.882f)
        };
        toneCurveFilter.setRedControlPoints(redCurve);

        PointF[] greenCurve = {
                new PointF(0.0f, 0.082f),
                new PointF(1.0f, 0.894f)
        };
        toneCurveFilter.setGreenControlPoints(greenCurve);

        PointF[] blueCurve = {
                new PointF(0.0f, 0.094f),
                new PointF(1.0f, 0.867f)
        };
        toneCurveFilter.setBlueControlPoints(blueCurve);

        vibranceFilter.setAmountPercent(25f);
    }

}
