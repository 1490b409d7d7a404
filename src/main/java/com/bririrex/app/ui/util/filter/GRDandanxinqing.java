/*
 * A two-stage GPUImage filter group, white balance followed by HSL. onInit applies preset values
 * once the group has initialised both children.
 */
package com.bririrex.app.ui.util.filter;

import com.bririrex.app.ui.util.filter.single.VHslFilter;
import com.bririrex.app.ui.util.filter.single.VWhiteBalanceFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class GRDandanxinqing extends GPUImageFilterGroup {

    private VWhiteBalanceFilter whiteBalanceFilter;
    private VHslFilter hslFilter;

    public GRDandanxinqing() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VWhiteBalanceFilter());
        filters.add(new VHslFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Indices 0 and 1 follow the order in getFilterList; reordering that list breaks these
        // casts.
        whiteBalanceFilter = (VWhiteBalanceFilter) getFilters().get(0);
        hslFilter = (VHslFilter) getFilters().get(1);

        // Of the HSL settings, only the blue hue is changed.
        whiteBalanceFilter.setTemperature(-40);
        whiteBalanceFilter.setTint(40);
        hslFilter.setAmountBlueHue(15);
    }
}
