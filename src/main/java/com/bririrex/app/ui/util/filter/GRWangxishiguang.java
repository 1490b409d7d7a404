/*
 * Applies a fixed per-channel tone curve through a group that holds a single
 * GPUImageToneCurveFilter. The curves are set in onInit, after the group has initialized its
 * filter. Each point is given on a 0..1 scale, with x as the input level and y as the output
 * level.
 */
package com.bririrex.app.ui.util.filter;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * 色调曲线滤镜：分别调整红、绿、蓝三个通道的曲线
 */
public class GRWangxishiguang extends GPUImageFilterGroup {

    private GPUImageToneCurveFilter filter;

    public GRWangxishiguang() {
        super(getFilterList());
    }

    private static List<GPUImageFilter> getFilterList() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new GPUImageToneCurveFilter());
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Index 0 is the only filter getFilterList adds.
        filter = (GPUImageToneCurveFilter) getFilters().get(0);
        // Red maps input 65/255 down to 44/255 and 185/255 up to 192/255, which darkens the
        // shadows and lifts the highlights.
        PointF[] redCurve = {
                new PointF(0.0f, 0.0f),
                new PointF(65/255f, 44/255f),
                new PointF(185/255f, 192/255f),
                new PointF(1.0f, 1.0f)
        };
        filter.setRedControlPoints(redCurve);
        PointF[] greenCurve = {
                new PointF(0.0f, 10/255f),
                new PointF(128/255f, 164/255f),
                new PointF(1.0f, 1.0f)
                };
        filter.setGreenControlPoints(greenCurve);
        // Blue starts at 34/255 and ends at 214/255, so pure black gains blue and pure white loses
        // some.
        PointF[] blueCurve = {
                new PointF(0.0f, 34/255f),
                new PointF(91/255f, 121/255f),
                new PointF(213/255f, 168/255f),
                new PointF(1.0f, 214/255f)
                };
        filter.setBlueControlPoints(blueCurve);
    }

}
