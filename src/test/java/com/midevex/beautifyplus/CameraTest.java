/*
 * Robolectric tests of CameraActivity: taking, rotating and saving a picture, never reusing an
 * existing file name, flash, the front camera, the colour-effect strip, the bar toggle, the
 * dimming bar and the back dialog. The JpegCamera shadow makes a picture arrive only when the main
 * looper runs. cameras() registers both cameras before each test. The tests use CameraActivity's
 * static camera and BitmapUtils.filteredBitmap directly. click() idles the main looper after each
 * tap so that posted work finishes first.
 */
package com.midevex.beautifyplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.midevex.beautifyplus.classes.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The camera screen on Robolectric's camera: back camera 0 at 90 degrees, front camera 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** Hands the picture callback the test's JPEG later; as on a device, taking one stops the preview and fails while it is stopped. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Each test that takes a picture sets this before opening the camera. It is static, so it
         * keeps its value between tests.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback cb) {
            // Preview stays stopped until the app restarts it, so a second takePicture while the
            // first is pending fails here.
            if (!isPreviewing()) {
                throw new RuntimeException("takePicture failed");
            }
            stopPreview();
            // The callback is posted rather than called, so the picture reaches the app only when
            // the main looper is idled.
            new Handler(Looper.getMainLooper()).post(() -> cb.onPictureTaken(jpeg, CameraActivity.camera));
        }
    }

    private CameraActivity cam;

    @Before
    public void cameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id; // 0 back, 1 front
            // Orientation is 90 + 180 × id: 90 for the back camera and 270 for the front.
            info.orientation = 90 + 180 * id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    private void open() {
        cam = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The test calls this directly with the activity's own holder to open the camera.
        cam.surfaceCreated(cam.surfaceView.getHolder());
        assertNotNull(CameraActivity.camera);
    }

    private void click(View v) {
        v.performClick();
        // This runs posted work, such as a pending picture callback, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(cam.findViewById(id));
    }

    @Test
    public void okTakesUprightPictureSavesItAndThumbnailOpensEditor() {
        // 40x20, red left, blue right: upright (90 degrees clockwise) it is 20x40, red over blue.
        Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 20; y++) src.setPixel(x, y, Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, out);
        JpegCamera.jpeg = out.toByteArray();
        open();
        ImageView thumb = cam.findViewById(R.id.camimg);
        thumb.performClick();
        assertNull(shadowOf(cam).getNextStartedActivity()); // no picture yet

        File dir = new File(Environment.getExternalStorageDirectory(), cam.getString(R.string.app_name));
        // Saving must create the folder itself.
        assertTrue(!dir.exists());
        // This tap doesn't idle, so the picture is still pending when the second tap comes.
        cam.findViewById(R.id.ok).performClick();
        click(R.id.ok); // a second tap before the picture arrives takes none
        Bitmap up = BitmapUtils.filteredBitmap;
        assertEquals(20, up.getWidth());
        assertEquals(40, up.getHeight());
        // The thresholds allow for JPEG loss. Pixel (10, 5) lies in the top half and must be red;
        // (10, 35) lies in the bottom half and must be blue.
        assertTrue(Color.red(up.getPixel(10, 5)) > 200 && Color.blue(up.getPixel(10, 5)) < 50);
        assertTrue(Color.blue(up.getPixel(10, 35)) > 200 && Color.red(up.getPixel(10, 35)) < 50);

        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Only one file must exist, which means the second tap saved nothing.
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));

        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertSame(cam.resultBitmap, ((BitmapDrawable) thumb.getDrawable()).getBitmap()); // the photo with its mask
        thumb.performClick();
        assertEquals(BeautiFy_EditActivity.class.getName(),
                shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPictureNeverReplacesAnEarlierOne() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        JpegCamera.jpeg = out.toByteArray();
        File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        // This fills Image-0 to Image-9999 with empty files. A naming scheme that drew only from
        // those names would overwrite one and leave 10000 files.
        for (int n = 0; n < 10000; n++) {
            new File(dir, "Image-" + n + ".jpg").createNewFile();
        }
        open();
        click(R.id.ok);
        int written = 0;
        for (File f : dir.listFiles()) {
            written += f.length() > 0 ? 1 : 0;
        }
        // 10001 files with exactly one non-empty means the picture went to a new name and no
        // existing file was written.
        assertEquals(10001, dir.listFiles().length);
        assertEquals(1, written);
    }

    @Test
    public void flashShowsErrorWithoutOneElseTogglesTorch() {
        open();
        click(R.id.bulbbtn);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The dialog appears because FEATURE_CAMERA_FLASH is not set yet.
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(d).getMessage().toString());

        ShadowAlertDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // This builds a second activity, which opens the back camera again into the static field.
        open();
        CameraActivity.camera.getParameters().set("flash-mode-values", "off,torch"); // the back camera has a torch
        click(R.id.bulbbtn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraActivity.camera.getParameters().getFlashMode());
        click(R.id.bulbbtn);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraActivity.camera.getParameters().getFlashMode());
        // The dialog state was reset above, so null shows that toggling raised no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.camraon); // the front camera has none
        click(R.id.bulbbtn);
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraActivity.camera.getParameters().getFlashMode());
    }

    @Test
    public void switchOpensFrontCamera() {
        open();
        // With nothing chosen, open() starts on the back camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        click(R.id.camraon);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // Switching also starts a preview on the new camera.
        assertTrue(shadowOf(CameraActivity.camera).isPreviewing());
    }

    @Test
    public void crossShowsFiveMasksAndSecondSetsNegative() {
        open();
        CameraActivity.camera.getParameters().set("effect-values", "none,negative"); // no mono
        click(R.id.cross);
        RecyclerView rv = cam.findViewById(R.id.relgal);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(5, rv.getAdapter().getItemCount());
        // Every item is laid out as a child, which tap() depends on.
        assertEquals(5, rv.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) rv.getChildAt(i).findViewById(R.id.cusiv)).getDrawable());
        }
        tap(rv, 0);
        // Mono is not in effect-values, so tapping the first mask must not set it.
        assertNotEquals(Camera.Parameters.EFFECT_MONO, CameraActivity.camera.getParameters().getColorEffect());
        tap(rv, 1);
        assertEquals(Camera.Parameters.EFFECT_NEGATIVE, CameraActivity.camera.getParameters().getColorEffect());
        CameraActivity.releaseCamera(); // as when no camera could be opened
        // There is no assertion here: the test passes if a tap with no camera throws nothing.
        tap(rv, 1);
    }

    private static void tap(RecyclerView rv, int position) {
        View item = rv.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well under the long-press timeout, so a GestureDetector
        // treats it as a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void scaleSeekBarAndBack() {
        open();
        int bar = cam.getColor(R.color.bottom_color);
        // Each tap toggles both bars between transparent and R.color.bottom_color.
        click(R.id.scalebtn);
        assertEquals(Color.TRANSPARENT, barColour(R.id.toprel));
        assertEquals(Color.TRANSPARENT, barColour(R.id.bottomlayoutb));
        click(R.id.scalebtn);
        assertEquals(bar, barColour(R.id.toprel));
        assertEquals(bar, barColour(R.id.bottomlayoutb));

        ((SeekBar) cam.findViewById(R.id.sekfilter)).setProgress(40);
        // setProgress calls the listener at once, so no idle is needed. The expected alpha 153 is
        // 255 × 0.6, and SRC_ATOP darkens only where the image has pixels.
        assertEquals(new PorterDuffColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) cam.findViewById(R.id.camimg)).getColorFilter());

        click(R.id.backbtn);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // Showing the dialog alone must not close the screen.
        assertFalse(cam.isFinishing());
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(cam.isFinishing());
    }

    private int barColour(int id) {
        // The cast throws ClassCastException if a bar's background is not a plain ColorDrawable.
        return ((ColorDrawable) cam.findViewById(id).getBackground()).getColor();
    }
}
