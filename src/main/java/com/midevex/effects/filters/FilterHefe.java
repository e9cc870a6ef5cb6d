/*
 * Chains four GPUImage passes in list order, each taking the previous pass's output.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Warm, saturated and contrasty, darkened at the edges.
 */
public class FilterHefe extends GPUImageFilterGroup {

    public FilterHefe(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.5f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageWhiteBalanceFilter(5800f, 0f),
                new GPUImageVignetteFilter()));
    }
}
