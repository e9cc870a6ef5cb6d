/*
 * Chains brightness, channel scaling and a default vignette in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Cool and bright, darkened at the edges.
 */
public class FilterHudson extends GPUImageFilterGroup {

    public FilterHudson(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageRGBFilter(0.9f, 1.0f, 1.2f),
                new GPUImageVignetteFilter()));
    }
}
