/*
 * A GPUImage filter group that runs HSL, sharpen, vibrance, lens vignette and contrast filters in
 * that order. onInit looks up each child by index after the group has initialised it and sets a
 * fixed preset. The preset shifts the hue of each listed colour, raises blue saturation, and sets
 * vibrance, sharpness, vignette and contrast.
 */
package com.bririrex.app.ui.util.filter;

import com.bririrex.app.ui.util.filter.single.VContrastFilter;
import com.bririrex.app.ui.util.filter.single.VHslFilter;
import com.bririrex.app.ui.util.filter.single.VLenVignetteFilter;
import com.bririrex.app.ui.util.filter.single.VSharpenFilter;
import com.bririrex.app.ui.util.filter.single.VSplitToneFilter;
import com.bririrex.app.ui.util.filter.single.VVibranceFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class GRShenmou extends GPUImageFilterGroup {

    /**
     * These fields are package-private, so other classes in the filter package can reach them.
     * They are assigned only in onInit and stay null until the group is initialised.
     */
    VHslFilter hslFilter;
    VSharpenFilter sharpenFilter;
    VVibranceFilter vibranceFilter;
    VSplitToneFilter splitToneFilter;
    VLenVignetteFilter lenVignetteFilter;
    VContrastFilter contrastFilter;

    public GRShenmou() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new VHslFilter());
        filters.add(new VSharpenFilter());
        filters.add(new VVibranceFilter());
        filters.add(new VLenVignetteFilter());
        filters.add(new VContrastFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Indices follow getFilterList: the lens vignette is at 3 and contrast at 4. Reordering
        // the list without updating them makes the casts throw.
        hslFilter = (VHslFilter) getFilters().get(0);
        sharpenFilter = (VSharpenFilter) getFilters().get(1);
        vibranceFilter = (VVibranceFilter) getFilters().get(2);
        lenVignetteFilter = (VLenVignetteFilter) getFilters().get(3);
        contrastFilter = (VContrastFilter) getFilters().get(4);

        // Hue shifts run from -16 for orange to 22 for blue, and magenta is set to 0. Blue is the
        // only colour whose saturation changes.
        hslFilter.setAmountRedHue(-12);
        hslFilter.setAmountOrangeHue(-16);
        hslFilter.setAmountYellowHue(-12);
        hslFilter.setAmountGreenHue(12);
        hslFilter.setAmountAquaHue(12);
        hslFilter.setAmountBlueHue(22);
        hslFilter.setAmountPurpleHue(16);
        hslFilter.setAmountMagentaHue(0);
        hslFilter.setAmountBlueSature(20);
        vibranceFilter.setAmountPercent(29);
        sharpenFilter.setSharpness(20);
        lenVignetteFilter.setAmount(-100);
        lenVignetteFilter.setMidpoint(33);
        // Contrast is the last stage, so it acts on the output of every earlier filter, including
        // the lens vignette.
        contrastFilter.setContrast(30);
    }
}
