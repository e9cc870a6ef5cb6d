/*
 * Chains sepia, contrast and vignette passes, run in list order on one another's output.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Warm, faded and darkened at the edges.
 */
public class FilterEarlybird extends GPUImageFilterGroup {

    public FilterEarlybird(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.4f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageVignetteFilter()));
    }
}
