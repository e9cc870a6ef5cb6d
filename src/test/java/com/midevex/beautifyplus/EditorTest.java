/*
 * Drives the photo editor under Robolectric with native graphics, covering the hand-off from a
 * gallery pick, effects, smoothing and a saved stroke. GPUImage is replaced by ShadowGPUImage,
 * whose static fields record the last filter and input and hand back one output bitmap made once,
 * so the effect test checks wiring rather than GL rendering. Most editors are built by edit(),
 * which first puts the picture in the static BitmapUtils.filteredBitmap.
 */
package com.midevex.beautifyplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.*;

import com.midevex.beautifyplus.classes.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.*;

/** The editor, opened by a gallery pick: effects, smooth, draw and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorTest.ShadowGPUImage.class)
public class EditorTest {

    /**
     * Shadow of GPUImage whose state is static, so it carries over between editors and between
     * tests in this class; the effect test reads what the latest call left behind.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        static GPUImageFilter filter;
        /**
         * One shared 2 by 2 output lets the effect test use assertSame to show that the returned
         * bitmap is the one displayed and stored.
         */
        static Bitmap input, output = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        @Implementation
        public void setFilter(GPUImageFilter f) { filter = f; }

        @Implementation
        public Bitmap getBitmapWithFilterApplied(Bitmap b) { input = b; return output; }
    }

    /**
     * The picture is stored before the activity is built and set up, so it is already in place
     * while creation runs.
     */
    private static BeautiFy_EditActivity edit(Bitmap picture) {
        BitmapUtils.filteredBitmap = picture;
        return Robolectric.buildActivity(BeautiFy_EditActivity.class).setup().get();
    }

    @Test
    public void galleryPickOpensEditorShowingThePicture() throws Exception {
        // A single yellow pixel makes sameAs fail on a flipped, shifted or cropped image, which an
        // all-blue picture could not detect.
        Bitmap picture = plain(40, 30, Color.BLUE);
        picture.setPixel(5, 7, Color.YELLOW);
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, MainActivity is set up offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File file = new File(context.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG at quality 100 is lossless, so the decoded picture can be compared pixel for pixel.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pick result is delivered directly with a file Uri. The intent MainActivity then
        // starts is used to build the editor, so whatever that intent carries reaches the editor.
        main.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BeautiFy_EditActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(BeautiFy_EditActivity.class, next).setup().get();
        assertTrue(shown(editor).sameAs(picture));
    }

    /**
     * Casts the ImageView's drawable to BitmapDrawable; any other drawable type throws
     * ClassCastException.
     */
    private static Bitmap shown(Activity editor) {
        ImageView photo = editor.findViewById(R.id.editimage);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private static Bitmap plain(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void effectIsRenderedOnTheOriginalAndShown() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so this reports OpenGL ES
        // 2.0 support through the shadowed ActivityManager.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        BeautiFy_EditActivity editor = edit(plain(20, 20, Color.GRAY));
        Bitmap original = BitmapUtils.filteredBitmap;
        ListView list = editor.findViewById(R.id.effectlist);
        SeekBar strength = editor.findViewById(R.id.strengthbar);
        // Strength is set before the item click. The asserted values show contrast as progress
        // divided by 10, so 15 gives 1.5 here and 5 gives 0.5 below.
        strength.setProgress(15);
        // Position 11 is the Contrast entry of the effect menu, matching index 11 in
        // EffectFactoryTest.
        list.performItemClick(null, 11, 11); // Contrast
        assertTrue(ShadowGPUImage.filter instanceof GPUImageContrastFilter);
        assertEquals(1.5f, (float) ReflectionHelpers.getField(ShadowGPUImage.filter, "mContrast"), 0f);
        // The filter is applied to the original rather than to an earlier result, so effects do
        // not stack.
        assertSame(original, ShadowGPUImage.input);
        assertSame(ShadowGPUImage.output, shown(editor));
        assertSame(ShadowGPUImage.output, BitmapUtils.editedBitmap);

        strength.setProgress(5); // applies Contrast again, still on the original
        assertEquals(0.5f, (float) ReflectionHelpers.getField(ShadowGPUImage.filter, "mContrast"), 0f);
        assertSame(original, ShadowGPUImage.input);
    }

    @Test
    public void smoothAveragesAHardEdge() {
        // A 4 by 3 black picture whose two right columns are white, giving a hard vertical edge
        // between x 1 and x 2.
        Bitmap edge = plain(4, 3, Color.BLACK);
        for (int y = 0; y < 3; y++) {
            edge.setPixel(2, y, Color.WHITE);
            edge.setPixel(3, y, Color.WHITE);
        }
        BeautiFy_EditActivity editor = edit(edge);
        editor.findViewById(R.id.smoothbtn).performClick();
        Bitmap smooth = shown(editor);
        // Row 1 is used because its 3 by 3 neighbourhood lies wholly inside the three rows, so
        // each average is taken over nine pixels.
        assertEquals(Color.rgb(85, 85, 85), smooth.getPixel(1, 1));   // 3 white of 9
        assertEquals(Color.rgb(170, 170, 170), smooth.getPixel(2, 1)); // 6 white of 9
    }

    @Test
    public void strokeInChosenColourAndWidthIsSaved() throws Exception {
        BeautiFy_EditActivity editor = edit(plain(100, 100, Color.WHITE));
        // The save target is the static MainActivity.imageFile, set to the cache directory so the
        // file can be read back.
        MainActivity.imageFile = new File(editor.getCacheDir(), "edited.jpg");
        editor.findViewById(R.id.colorbtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Red, #F44336
        ((SeekBar) editor.findViewById(R.id.widthbar)).setProgress(30);

        // Touches arrive in view coordinates, so photo points (10, 50) and (90, 50) are mapped
        // through the ImageView's matrix to put the stroke on photo row 50.
        Matrix m = ((ImageView) editor.findViewById(R.id.editimage)).getImageMatrix();
        float[] p = {10, 50, 90, 50};
        m.mapPoints(p);
        // Width progress 30 is treated as a stroke width in view pixels. mapRadius(1) gives view
        // pixels per photo pixel, so at a scale of 3 half comes to 5 photo pixels.
        float half = 15 / m.mapRadius(1);  // half the stroke, in photo pixels
        android.view.View draw = editor.findViewById(R.id.drawview);
        // Down, move and up, with event times 0, 1 and 2, make one straight stroke.
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, p[2], p[3], 0));
        editor.findViewById(R.id.savebtn).performClick();

        String path = MainActivity.imageFile.getPath();
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        assertClose(0xF44336, saved.getPixel(50, 50));
        // Samples 2 pixels inside and 2 pixels outside the stroke's lower edge, leaving room for
        // anti-aliasing on the edge itself.
        assertClose(0xF44336, saved.getPixel(50, (int) (50 + half - 2)));
        assertClose(0xFFFFFF, saved.getPixel(50, (int) (50 + half + 2)));
        // A pixel to the left of where the stroke starts must stay white.
        assertClose(0xFFFFFF, saved.getPixel(5, 50));
        // Saving must also pass the file to the media scanner and show its path in a toast.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
    }

    /**
     * Compares blue, green and red at shifts 0, 8 and 16, each within 12 levels, and ignores
     * alpha; the tolerance absorbs JPEG loss. For 0xF44336 the shift-16 channel is 0xF4, which is
     * 244.
     */
    private static void assertClose(int rgb, int pixel) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(rgb >> shift & 0xFF, pixel >> shift & 0xFF, 12);
        }
    }
}
