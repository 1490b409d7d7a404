/*
 * A GPUImage filter group that chains HSL, saturation and vignette filters. onInit takes each one
 * by index after the group initialises them and applies fixed values.
 */
package com.bririrex.app.ui.util.filter;

import com.bririrex.app.ui.util.filter.single.VHslFilter;
import com.bririrex.app.ui.util.filter.single.VSaturationFilter;
import com.bririrex.app.ui.util.filter.single.VSplitToneFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GRPingfanshijie extends GPUImageFilterGroup {

    private VHslFilter hslFilter;
    private VSplitToneFilter splitToneFilter;
    private VSaturationFilter saturationFilter;
    private GPUImageVignetteFilter vignetteFilter;

    public GRPingfanshijie() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VHslFilter());
        filters.add(new VSaturationFilter());
        filters.add(new GPUImageVignetteFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Indices 0 to 2 must follow the list order above, or the casts throw.
        hslFilter = (VHslFilter) getFilters().get(0);
        saturationFilter = (VSaturationFilter) getFilters().get(1);
        vignetteFilter = (GPUImageVignetteFilter) getFilters().get(2);

        // HSL sets red saturation to 25, orange to -45 and the other listed colours to -100. The
        // next stage then applies overall saturation -30 to that output. The vignette values are
        // the same as in GRBianHaiLanTian.
        hslFilter.setAmountRedSature(25);
        hslFilter.setAmountOrangeSature(-45);
        hslFilter.setAmountYellowSature(-100);
        hslFilter.setAmountGreenSature(-100);
        hslFilter.setAmountAquaSature(-100);
        hslFilter.setAmountBlueSature(-100);
        hslFilter.setAmountPurpleSature(-100);
        hslFilter.setAmountMagentaSature(-100);
        saturationFilter.setSaturation(-30);
        vignetteFilter.setVignetteAmount(-56);
        vignetteFilter.setVignetteMidpoint(75);
        vignetteFilter.setVignetteFeather(67);
    }
}
