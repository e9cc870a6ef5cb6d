/*
 * Chains exposure, saturation and channel scaling as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Washed-out yellow.
 */
public class FilterWalden extends GPUImageFilterGroup {

    public FilterWalden(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageExposureFilter(0.2f),
                new GPUImageSaturationFilter(0.8f),
                new GPUImageRGBFilter(1.1f, 1.1f, 0.85f)));
    }
}
