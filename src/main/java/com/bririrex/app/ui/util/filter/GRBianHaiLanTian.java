/*
 * Builds a GPUImage filter group that runs white balance, saturation, HSL, vibrance, sharpen and
 * vignette filters in that order, each stage taking the previous one's output. The constructor
 * hands the list to the group. onInit lets the group initialise every child, then takes a typed
 * reference to each by index and sets fixed preset values.
 */
package com.bririrex.app.ui.util.filter;

import com.bririrex.app.ui.util.filter.single.VHslFilter;
import com.bririrex.app.ui.util.filter.single.VSaturationFilter;
import com.bririrex.app.ui.util.filter.single.VSharpenFilter;
import com.bririrex.app.ui.util.filter.single.VVibranceFilter;
import com.bririrex.app.ui.util.filter.single.VWhiteBalanceFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GRBianHaiLanTian extends GPUImageFilterGroup {

    private VWhiteBalanceFilter whiteBalanceFilter;
    private VSaturationFilter saturationFilter;
    private VHslFilter hslFilter;
    private VVibranceFilter vibranceFilter;
    private VSharpenFilter sharpenFilter;
    private GPUImageVignetteFilter vignetteFilter;

    public GRBianHaiLanTian() {
        super(getFilterList());
    }

    /**
     * Static because it runs inside the super constructor call, before any instance field exists.
     */
    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VWhiteBalanceFilter());
        filters.add(new VSaturationFilter());
        filters.add(new VHslFilter());
        filters.add(new VVibranceFilter());
        filters.add(new VSharpenFilter());
        filters.add(new GPUImageVignetteFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();

        // These indices must match the order in getFilterList; reordering the list without
        // updating them makes the casts throw ClassCastException.
        whiteBalanceFilter = (VWhiteBalanceFilter) getFilters().get(0);
        saturationFilter = (VSaturationFilter) getFilters().get(1);
        hslFilter = (VHslFilter) getFilters().get(2);
        vibranceFilter = (VVibranceFilter) getFilters().get(3);
        sharpenFilter = (VSharpenFilter) getFilters().get(4);
        vignetteFilter = (GPUImageVignetteFilter) getFilters().get(5);

        // Values are set after super.onInit so each child is initialised before it receives them.
        // The HSL calls touch only the listed colours and leave the rest as the filter starts.
        whiteBalanceFilter.setTemperature(-40);
        whiteBalanceFilter.setTint(-10);
        saturationFilter.setSaturation(-25);
        hslFilter.setAmountRedSature(10);
        hslFilter.setAmountOrangeSature(-17);
        hslFilter.setAmountYellowSature(-100);
        hslFilter.setAmountGreenSature(7);
        hslFilter.setAmountAquaSature(29);
        hslFilter.setAmountBlueSature(17);
        hslFilter.setAmountOrangeLum(10);
        vibranceFilter.setAmountPercent(25);
        sharpenFilter.setSharpness(35);
        vignetteFilter.setVignetteAmount(-56);
        vignetteFilter.setVignetteMidpoint(75);
        vignetteFilter.setVignetteFeather(67);
    }
}
