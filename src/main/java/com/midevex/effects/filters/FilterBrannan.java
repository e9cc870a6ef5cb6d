/*
 * Chains three GPUImage passes in list order, each working on the previous one's output.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * High contrast, muted colours with a yellow cast.
 */
public class FilterBrannan extends GPUImageFilterGroup {

    public FilterBrannan(Context context) {
        // Contrast maps a channel c to (c − 0.5) × 1.4 + 0.5, so 0.7 becomes 0.78. Saturation 0.7
        // then pulls colour toward grey, and sepia 0.3 mixes in 30 % sepia.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.4f),
                new GPUImageSaturationFilter(0.7f),
                new GPUImageSepiaFilter(0.3f)));
    }
}
