/*
 * Chains channel scaling, contrast and brightness as GPUImage passes in list order.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/**
 * Pink, soft and faded.
 */
public class FilterNashville extends GPUImageFilterGroup {

    public FilterNashville(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.15f, 0.95f, 0.9f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageBrightnessFilter(0.05f)));
    }
}
