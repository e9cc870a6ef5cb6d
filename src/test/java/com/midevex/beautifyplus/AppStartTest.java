/*
 * Robolectric tests of start-up: both splash paths to MainActivity, the main screen's banner,
 * permission prompt and buttons, and BitmapUtils' sampled decode and scaling. The offline splash
 * test waits in simulated time, while the online one uses real sleeps and idles the main looper
 * after each. Each splash test reads the started intent from the splash's shadow. Static fields of
 * SplashScreen and MainActivity are read or set directly.
 */
package com.midevex.beautifyplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.midevex.beautifyplus.classes.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

/** The start: SplashScreen, the launcher, carries the app through to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * This builds MainActivity through create, start and resume with the given intent and checks
     * that the toolbar shows the app name. Every caller therefore also checks the toolbar.
     */
    private MainActivity startMain(Intent next) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        return main;
    }

    @Test
    public void offlineSplashOpensMainAfterTwoSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(SplashScreen.checkPrefs);
        assertNotNull(SplashScreen.appPrefs);
        assertNotNull(SplashScreen.imagePrefs);
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, SplashScreen.screenWidth);

        // This uses simulated time: nothing has started at 1.9 s and MainActivity has by 2.1 s, so
        // the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        startMain(next);
    }

    @Test
    public void onlineSplashWithNoAdOpensMainAfterTheFifteenthTick() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // The loop runs up to 300 real 50 ms sleeps, 15 s in all, and runs the main looper's due
        // tasks after each. If nothing starts, next stays null and the assertion below fails with
        // a NullPointerException.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly 15 ticks must have passed by the time MainActivity opens.
        assertEquals(15, splash.tickCount);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void mainScreenButtonsPermissionsAndBanner() {
        // This points pf2Url at the local machine, so any fetch of it stays local.
        MainActivity.pf2Url = "http://127.0.0.1:9/pf2.xml";
        MainActivity main = startMain(new Intent());
        FrameLayout banner = main.findViewById(R.id.bannerMain);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(1, banner.getChildCount()); // one banner, though created and resumed
        shadowOf(Looper.getMainLooper()).idle();
        // With a 640 dp screen at 2 px per dp, topre must be taller than a third of the decor
        // view.
        assertTrue(main.findViewById(R.id.topre).getHeight() > main.getWindow().getDecorView().getHeight() / 3);
        assertEquals(100, banner.getHeight()); // 50 dp at xhdpi

        ShadowActivity shadow = shadowOf(main);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        // A code of 0 means PERMISSION_GRANTED, so denying only the fourth permission must still
        // bring up the alert.
        main.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        main.findViewById(R.id.camera).performClick();
        assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.slefy).performClick();
        assertEquals(VedioActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.effect).performClick();
        assertEquals(UpdatedApps_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.beautify).performClick();
        // The beautify button starts a gallery pick for a result with request code 0, not a plain
        // activity.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapIsSampledDownToTheLimitAndScaledPerAxis() throws Exception {
        File file = File.createTempFile("big", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This makes a blank 4000 × 3000 JPEG; NATIVE graphics mode gives real encoding and
            // decoding.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/1");
        final List<FileInputStream> streams = new ArrayList<FileInputStream>();
        // Each open of the URI gets a new stream that is recorded in streams, so the check below
        // covers every open the decoder makes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                streams.add(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return streams.get(streams.size() - 1);
        });
        Bitmap sampled = BitmapUtils.decodeSampledBitmapFromUri(RuntimeEnvironment.getApplication(), uri, 1024);
        for (FileInputStream in : streams) {
            assertFalse(in.getChannel().isOpen());
        }
        // A sample size of 4 fits: 2 would leave 2000 × 1500, wider than 1024, while 4 gives 1000
        // × 750.
        assertEquals(1000, sampled.getWidth());
        assertEquals(750, sampled.getHeight());
        Bitmap scaled = BitmapUtils.getScaledBitmap(sampled, 400, 400);
        // Width and height are scaled separately, by 0.4 and about 0.53, so the aspect ratio is
        // not kept.
        assertEquals(400, scaled.getWidth());
        assertEquals(400, scaled.getHeight());
    }
}
