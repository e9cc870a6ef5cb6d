/*
 * Checks the effect menu in EffectFactory. Each of the 19 positions passed to showDialogEffects
 * must hand its listener a filter of the listed class and the listed name, the tone curve entry
 * must load its curve points, and position 19 must throw. The listener writes fields that are read
 * straight after choose returns, so the tests depend on it being called synchronously.
 */
package com.midevex.beautifyplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.PointF;

import com.midevex.beautifyplus.classes.EffectFactory;
import com.midevex.effects.filters.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.*;

@RunWith(RobolectricTestRunner.class)
public class EffectFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private GPUImageFilter chosen;
    private String chosenName;

    /**
     * Passes the position and a constant 1.5f; the listener only records the filter and the name.
     */
    private void choose(int position) {
        new EffectFactory().showDialogEffects(context, (filter, name) -> {
            chosen = filter;
            chosenName = name;
        }, position, 1.5f);
    }

    @Test
    public void everyMenuPositionHandsOnTheFilterOfItsType() {
        Class<?>[] types = {Filter1977.class, FilterBrannan.class, FilterEarlybird.class, FilterHudson.class,
                FilterInkwell.class, FilterLomo.class, FilterLordKelvin.class, FilterNashville.class,
                FilterToaster.class, FilterWalden.class, FilterXproII.class, GPUImageContrastFilter.class,
                GPUImageColorInvertFilter.class, GPUImageSepiaFilter.class, GPUImageSaturationFilter.class,
                GPUImageHighlightShadowFilter.class, GPUImageMonochromeFilter.class,
                GPUImageToneCurveFilter.class, GPUImageLookupFilter.class};
        String[] names = {"I_1977", "I_BRANNAN", "I_EARLYBIRD", "I_HUDSON", "I_INKWELL", "I_LOMO",
                "I_LORDKELVIN", "I_NASHVILLE", "I_TOASTER", "I_WALDEN", "I_XPROII", "CONTRAST", "INVERT",
                "SEPIA", "SATURATION", "HIGHLIGHT_SHADOW", "MONOCHROME", "TONE_CURVE", "LOOKUP_AMATORKA"};
        for (int position = 0; position < 19; position++) {
            choose(position);
            // assertSame on Class objects requires the exact class, so a subclass would fail.
            assertSame("position " + position, types[position], chosen.getClass());
            assertEquals(names[position], chosenName);
        }
    }

    /**
     * Reads one of GPUImageToneCurveFilter's private control-point arrays, by reflection, from the
     * last chosen filter.
     */
    private PointF[] curve(String name) throws Exception {
        Field field = GPUImageToneCurveFilter.class.getDeclaredField(name);
        field.setAccessible(true);
        return (PointF[]) field.get(chosen);
    }

    @Test
    public void toneCurveReadsTheShippedCurveFile() throws Exception {
        choose(17);
        // Points are stored scaled to 0..1, so a curve value of 150 is expected as 150/255, about
        // 0.588, within 0.001.
        assertEquals(150f / 255, curve("mRgbCompositeControlPoints")[1].y, 0.001f);
        assertEquals(2, curve("mRedControlPoints").length);
        assertEquals(120f / 255, curve("mGreenControlPoints")[1].y, 0.001f);
        assertEquals(240f / 255, curve("mBlueControlPoints")[1].y, 0.001f);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void aPositionPastTheMenuThrows() {
        // 19 is one past the last of the 19 menu entries.
        choose(19);
    }
}
