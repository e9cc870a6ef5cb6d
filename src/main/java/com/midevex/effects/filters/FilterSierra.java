/*
 * Chains contrast, saturation and a default vignette as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Soft, faded colours, darkened at the edges.
 */
public class FilterSierra extends GPUImageFilterGroup {

    public FilterSierra(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(0.8f),
                new GPUImageSaturationFilter(0.8f),
                new GPUImageVignetteFilter()));
    }
}
