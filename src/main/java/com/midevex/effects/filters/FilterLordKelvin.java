/*
 * Chains channel scaling, contrast and saturation as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Strong orange warmth.
 */
public class FilterLordKelvin extends GPUImageFilterGroup {

    public FilterLordKelvin(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.3f, 1.0f, 0.7f),
                new GPUImageContrastFilter(1.1f),
                new GPUImageSaturationFilter(1.2f)));
    }
}
