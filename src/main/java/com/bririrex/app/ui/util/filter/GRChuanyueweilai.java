/*
 * A GPUImage filter group that chains white balance, contrast, exposure, HSL, vignette, saturation
 * and vibrance filters in that order. The constructor passes the list to the group. onInit first
 * lets the group initialise the children, then picks each one out by index and sets a fixed preset
 * on it.
 */
package com.bririrex.app.ui.util.filter;

import com.bririrex.app.ui.util.filter.single.VContrastFilter;
import com.bririrex.app.ui.util.filter.single.VExposureFilter;
import com.bririrex.app.ui.util.filter.single.VHslFilter;
import com.bririrex.app.ui.util.filter.single.VSaturationFilter;
import com.bririrex.app.ui.util.filter.single.VVibranceFilter;
import com.bririrex.app.ui.util.filter.single.VWhiteBalanceFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GRChuanyueweilai extends GPUImageFilterGroup {

    private VWhiteBalanceFilter whiteBalanceFilter;
    private VContrastFilter contrastFilter;
    private VExposureFilter exposureFilter;
    private VVibranceFilter vibranceFilter;
    private VSaturationFilter saturationFilter;
    private VHslFilter hslFilter;
    private GPUImageVignetteFilter vignetteFilter;

    public GRChuanyueweilai() {
        super(getFilterList());
    }

    /**
     * The vignette sits fifth, ahead of saturation and vibrance, so those two stages act on the
     * vignetted image.
     */
    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VWhiteBalanceFilter());
        filters.add(new VContrastFilter());
        filters.add(new VExposureFilter());
        filters.add(new VHslFilter());
        filters.add(new GPUImageVignetteFilter());
        filters.add(new VSaturationFilter());
        filters.add(new VVibranceFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Indices follow the list order, not the order of the fields; index 4 is the vignette. A
        // mismatch makes the cast throw ClassCastException.
        whiteBalanceFilter = (VWhiteBalanceFilter) getFilters().get(0);
        contrastFilter = (VContrastFilter) getFilters().get(1);
        exposureFilter = (VExposureFilter) getFilters().get(2);
        hslFilter = (VHslFilter) getFilters().get(3);
        vignetteFilter = (GPUImageVignetteFilter) getFilters().get(4);
        saturationFilter = (VSaturationFilter) getFilters().get(5);
        vibranceFilter = (VVibranceFilter) getFilters().get(6);

        // Only the temperature is set on white balance; the tint keeps the value the filter starts
        // with. The exposure below is the only float setting in this preset.
        whiteBalanceFilter.setTemperature(2);
        contrastFilter.setContrast(-31);
        exposureFilter.setExposure(1.43f);
        hslFilter.setAmountRedSature(-15);
        hslFilter.setAmountOrangeSature(-15);
        hslFilter.setAmountAquaSature(15);
        hslFilter.setAmountBlueSature(15);
        hslFilter.setAmountPurpleSature(15);
        vibranceFilter.setAmountPercent(10);
        saturationFilter.setSaturation(20);
        vignetteFilter.setVignetteAmount(-36);
        vignetteFilter.setVignetteMidpoint(57);
        vignetteFilter.setVignetteFeather(74);
    }
}
