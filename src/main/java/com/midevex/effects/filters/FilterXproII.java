/*
 * Chains contrast, channel scaling and a default vignette as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Cross-processed: contrasty, green-yellow, darkened at the edges.
 */
public class FilterXproII extends GPUImageFilterGroup {

    public FilterXproII(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageRGBFilter(1.0f, 1.1f, 0.8f),
                new GPUImageVignetteFilter()));
    }
}
