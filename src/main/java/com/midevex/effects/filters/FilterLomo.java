/*
 * Chains saturation, contrast and a custom vignette as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Saturated and contrasty with a strong vignette.
 */
public class FilterLomo extends GPUImageFilterGroup {

    public FilterLomo(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSaturationFilter(1.5f),
                new GPUImageContrastFilter(1.3f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.2f, 0.7f)));
    }
}
