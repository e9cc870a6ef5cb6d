/*
 * Builds GPUImage filters on demand. showDialogEffects fills an ordered table of nineteen label
 * and type pairs and takes the entry at the given position. It asks createFilter for a new filter
 * of that type, configured with the progress value, and passes the filter and the type's constant
 * name to the caller's listener. createFilter switches over FilterType: some cases use progress
 * directly, others ignore it or load a resource through the context. No state is kept between
 * calls, so every call builds a fresh table and a fresh filter.
 */
package com.midevex.beautifyplus.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.midevex.effects.filters.Filter1977;
import com.midevex.effects.filters.FilterBrannan;
import com.midevex.effects.filters.FilterEarlybird;
import com.midevex.effects.filters.FilterHefe;
import com.midevex.effects.filters.FilterHudson;
import com.midevex.effects.filters.FilterInkwell;
import com.midevex.effects.filters.FilterLomo;
import com.midevex.effects.filters.FilterLordKelvin;
import com.midevex.effects.filters.FilterNashville;
import com.midevex.effects.filters.FilterSierra;
import com.midevex.effects.filters.FilterSutro;
import com.midevex.effects.filters.FilterToaster;
import com.midevex.effects.filters.FilterWalden;
import com.midevex.effects.filters.FilterXproII;
import com.midevex.beautifyplus.BeautiFy_EditActivity;
import com.midevex.beautifyplus.R;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class EffectFactory {

    /**
     * Each call returns a new filter. progress is passed straight through as the strength for
     * contrast, hue, brightness, sepia, sharpen, saturation, exposure and highlight-shadow. It is
     * cast to int for posterize and ignored by every other case.
     */
    private GPUImageFilter createFilter(Context context, final FilterType type, float progress) {
        switch (type) {
            case CONTRAST:
                Log.e("progress consraint",progress+"");
                return new GPUImageContrastFilter(progress);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case HUE:
                return new GPUImageHueFilter(progress);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(progress);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter(progress);
            case SHARPEN:
                // The sharpen filter takes its strength through a setter rather than the
                // constructor, so it is built first and then configured.
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                sharpness.setSharpness(progress);
                return sharpness;
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case POSTERIZE:
                // The cast truncates toward zero, so a progress of 4.9 passes 4.
                return new GPUImagePosterizeFilter((int) progress);
            case MONOCHROME:
                // Intensity and colour are fixed here, so this filter looks the same whatever
                // progress is.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case FILTER_GROUP:
                // Only the contrast stage receives progress; the edge and grayscale stages run
                // with their own defaults.
                final List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                filters.add(new GPUImageContrastFilter(progress));
                // A filter group runs its filters in list order: contrast, then directional Sobel edges, then grayscale.
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);

            case SATURATION:
                return new GPUImageSaturationFilter(progress);

            case EXPOSURE:
                return new GPUImageExposureFilter(progress);

            case HIGHLIGHT_SHADOW:
                // The second argument is scaleFactor from the edit activity, or 1.0 when that
                // value is zero or negative.
                return new GPUImageHighlightShadowFilter(
                        progress,
                        BeautiFy_EditActivity.scaleFactor > 0 ? BeautiFy_EditActivity.scaleFactor : 1.0f
                );
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                // The curve is read from a raw resource on every call, so each tone-curve filter
                // is configured from that file afresh.
                toneCurveFilter.setFromCurveFileInputStream(
                        context.getResources().openRawResource(R.raw.tone_cuver_sample));
                return toneCurveFilter;

            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookUpFilter = new GPUImageLookupFilter();
                // The lookup bitmap is decoded from the drawable on every call, so each lookup
                // filter gets its own bitmap instance.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka);
                lookUpFilter.setBitmap(bitmap);
                return lookUpFilter;

            case I_1977:
                // These filters are built from the context alone; progress has no effect on them.
                return new Filter1977(context);
            case I_BRANNAN:
                return new FilterBrannan(context);
            case I_EARLYBIRD:
                return new FilterEarlybird(context);
            case I_HEFE:
                return new FilterHefe(context);
            case I_HUDSON:
                return new FilterHudson(context);
            case I_INKWELL:
                return new FilterInkwell(context);
            case I_LOMO:
                return new FilterLomo(context);
            case I_LORDKELVIN:
                return new FilterLordKelvin(context);
            case I_NASHVILLE:
                return new FilterNashville(context);
            case I_SIERRA:
                return new FilterSierra(context);
            case I_SUTRO:
                return new FilterSutro(context);
            case I_TOASTER:
                return new FilterToaster(context);
            case I_WALDEN:
                return new FilterWalden(context);
            case I_XPROII:
                return new FilterXproII(context);

            // Reached by enum constants that have no case, for example GAMMA, EMBOSS, I_AMARO or
            // VIGNETTE.
            default:
                throw new IllegalStateException("No filter of that type!");
        }

    }

    /**
     * Declares more types than createFilter handles. Outside this class, only the types added in
     * showDialogEffects can be requested, and each of those has a case.
     */
    private enum FilterType {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION,
        EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE,
        LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE,
        I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER,
        I_VALENCIA, I_WALDEN, I_XPROII
    }


    /**
     * position must be 0 to 18; any other value makes LinkedList.get throw
     * IndexOutOfBoundsException before the listener is called. The listener runs synchronously,
     * before this method returns.
     */
    public void showDialogEffects(final Context context, final OnFilterChosenListener listener, int position, float progress) {
        FilterOptions filterOptions = new FilterOptions();
        // The order of these adds defines the position mapping, so inserting or reordering an
        // entry shifts every later position. Position 0 yields Filter1977.
        filterOptions.add("None", FilterType.I_1977);
        filterOptions.add("Brannan", FilterType.I_BRANNAN);
        filterOptions.add("Earlybird", FilterType.I_EARLYBIRD);
        filterOptions.add("Hudson", FilterType.I_HUDSON);
        filterOptions.add("Inkwell", FilterType.I_INKWELL);
        filterOptions.add("Lomo", FilterType.I_LOMO);
        filterOptions.add("LordKelvin", FilterType.I_LORDKELVIN);
        filterOptions.add("Nashville", FilterType.I_NASHVILLE);
        filterOptions.add("Toaster", FilterType.I_TOASTER);
        filterOptions.add("Walden", FilterType.I_WALDEN);
        filterOptions.add("Xproll", FilterType.I_XPROII);
        filterOptions.add("Contrast", FilterType.CONTRAST);
        filterOptions.add("Invert",FilterType.INVERT);
        filterOptions.add("Sepia",FilterType.SEPIA);
        filterOptions.add("Saturation", FilterType.SATURATION);
        filterOptions.add("Highlight Shadow", FilterType.HIGHLIGHT_SHADOW);
        filterOptions.add("Monochrome", FilterType.MONOCHROME);
        filterOptions.add("ToneCurve", FilterType.TONE_CURVE);
        filterOptions.add("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);


        // Both lookups use the same position, so the name always matches the filter. The name is
        // the enum constant's name, such as I_BRANNAN for position 1, not the display label.
        listener.onGpuImageFilterChosenListener(createFilter(context, filterOptions.filterTypes.get(position), progress),String.valueOf(filterOptions.filterTypes.get(position)));
    }

    /**
     * Keeps two parallel lists: add appends to both, so index i of labels always pairs with index
     * i of filterTypes.
     */
    private class FilterOptions {
        List<String> labels = new LinkedList<String>();
        public List<FilterType> filterTypes = new LinkedList<FilterType>();

        void add(String label, FilterType type) {
            this.labels.add(label);
            this.filterTypes.add(type);
        }

    }

    /**
     * Receives the newly built filter and the name of its FilterType constant. It is called once
     * per showDialogEffects call.
     */
    public interface OnFilterChosenListener

    {
        public void onGpuImageFilterChosenListener(final GPUImageFilter filter,String name);
    }
}
