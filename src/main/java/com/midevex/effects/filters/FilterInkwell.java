/*
 * Runs two GPUImage passes in list order: grey conversion, then contrast on the grey result.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/**
 * Black and white with a little more contrast.
 */
public class FilterInkwell extends GPUImageFilterGroup {

    public FilterInkwell(Context context) {
        // All channels are equal after the first pass, so contrast keeps the image grey: 0.6
        // becomes (0.6 − 0.5) × 1.1 + 0.5 = 0.61.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.1f)));
    }
}
