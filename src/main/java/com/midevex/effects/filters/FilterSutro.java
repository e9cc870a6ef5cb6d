/*
 * Chains five GPUImage passes in list order. Each pass takes the previous pass's output, so moving
 * a pass changes the result.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Dark, purple-brown tones with a vignette.
 */
public class FilterSutro extends GPUImageFilterGroup {

    public FilterSutro(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.4f),
                new GPUImageSaturationFilter(0.6f),
                new GPUImageBrightnessFilter(-0.1f),
                new GPUImageRGBFilter(1.0f, 0.9f, 1.1f),
                new GPUImageVignetteFilter()));
    }
}
