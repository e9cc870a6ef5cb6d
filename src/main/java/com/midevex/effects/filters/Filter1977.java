/*
 * Builds a fixed four-pass GPUImage chain. The group runs its filters in list order, and each pass
 * works on the previous pass's output.
 */
package com.midevex.effects.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Pink-tinted, brighter and more saturated.
 */
public class Filter1977 extends GPUImageFilterGroup {

    public Filter1977(Context context) {
        // Red ×1.1 and green ×0.9 come first, then +0.1 brightness. A mid-grey 0.5 becomes 0.55,
        // 0.45, 0.5 and then 0.65, 0.55, 0.6 before saturation and contrast.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.1f, 0.9f, 1.0f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageContrastFilter(1.1f)));
    }
}
