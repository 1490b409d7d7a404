/*
 * Builds a fixed look from six filters that run in list order: white balance, contrast, exposure,
 * HSL, saturation and vibrance. Their constant settings are applied in onInit, once the group has
 * initialized them.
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

/**
 * 组合滤镜：白平衡、对比度、曝光、HSL、饱和度和自然饱和度
 */
public class GRWuhouyangguang extends GPUImageFilterGroup {

    private VContrastFilter contrastFilter;
    private VExposureFilter exposureFilter;
    private VHslFilter hslFilter;
    private VSaturationFilter saturationFilter;
    private VVibranceFilter vibranceFilter;
    private VWhiteBalanceFilter whiteBalanceFilter;

    public GRWuhouyangguang() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        // Each cast in onInit relies on this index order; adding or moving a filter means updating
        // those indices as well.
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VWhiteBalanceFilter());
        filters.add(new VContrastFilter());
        filters.add(new VExposureFilter());
        filters.add(new VHslFilter());
        filters.add(new VSaturationFilter());
        filters.add(new VVibranceFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        whiteBalanceFilter = (VWhiteBalanceFilter) getFilters().get(0);
        contrastFilter = (VContrastFilter) getFilters().get(1);
        exposureFilter = (VExposureFilter) getFilters().get(2);
        hslFilter = (VHslFilter) getFilters().get(3);
        saturationFilter = (VSaturationFilter) getFilters().get(4);
        vibranceFilter = (VVibranceFilter) getFilters().get(5);

        // The setters are called in a different order from the list, but only the list decides the
        // order in which the image is processed.
        whiteBalanceFilter.setTemperature(5f);
        whiteBalanceFilter.setTint(5f);

        contrastFilter.setContrast(-30f);

        exposureFilter.setExposure(0.92f);

        // Only orange and magenta saturation are changed in the HSL step.
        hslFilter.setAmountOrangeSature(-15f);
        hslFilter.setAmountMagentaSature(-25f);

        vibranceFilter.setAmountPercent(10f);

        saturationFilter.setSaturation(20f);
    }

}
