/*
 * Chains contrast, white balance and a default vignette as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Burnt, warm and contrasty, darkened at the edges.
 */
public class FilterToaster extends GPUImageFilterGroup {

    public FilterToaster(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.5f),
                new GPUImageWhiteBalanceFilter(7000f, 0f),
                new GPUImageVignetteFilter()));
    }
}
