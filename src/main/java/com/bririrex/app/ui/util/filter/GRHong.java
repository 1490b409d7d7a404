/*
 * Wraps a single HSL filter in a GPUImage filter group. In onInit it sets red saturation to 80,
 * orange to -90 and each other listed colour to -100.
 */
package com.bririrex.app.ui.util.filter;

import com.bririrex.app.ui.util.filter.single.VHslFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class GRHong extends GPUImageFilterGroup {
    private VHslFilter hslFilter;

    public GRHong() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VHslFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();

        // The only child is at index 0, and it is set up only after super.onInit has initialised
        // it.
        hslFilter = (VHslFilter) getFilters().get(0);
        hslFilter.setAmountRedSature(80);
        hslFilter.setAmountOrangeSature(-90);
        hslFilter.setAmountYellowSature(-100);
        hslFilter.setAmountGreenSature(-100);
        hslFilter.setAmountAquaSature(-100);
        hslFilter.setAmountBlueSature(-100);
        hslFilter.setAmountPurpleSature(-100);
        hslFilter.setAmountMagentaSature(-100);
    }
}
