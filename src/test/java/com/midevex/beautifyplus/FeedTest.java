/*
 * Runs MainActivity, UpdatedApps_Activity and PrivacyActivity against a FeedServer started fresh
 * for each test. The tests cover the feed lists, the More Apps grid and its polling, the exit
 * dialog, the toolbar menu and the privacy page. setUp points MainActivity's three static feed
 * URLs at the server and clears the static lists and retry counter, because that state outlives
 * any one activity. Tests go offline by replacing the shadowed active NetworkInfo, and time moves
 * only when they idle the paused main looper, so polls and dialogs advance step by step.
 */
package com.midevex.beautifyplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.midevex.beautifyplus.classes.AppInfo;
import com.midevex.beautifyplus.classes.AppLists;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app feed, More Apps, the exit dialog, the menu and the privacy page, run against the local feed server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Must match the dialog's message text exactly.
     */
    private static final String NO_INTERNET = "Sorry No Internet Connection please try again later";
    /**
     * Expected top apps in feed order; index 2 is the app that the exit dialog's third image
     * opens.
     */
    private static final List<String> TOP = Arrays.asList("Sample Notes", "Sample Puzzle", "Sample Weather", "Sample Radio");
    private final Context context = RuntimeEnvironment.getApplication();
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server and so a new port, which is why the URLs below are reset
        // every time.
        server = new FeedServer();
        MainActivity.pf2Url = server.base + "pf2.xml";
        MainActivity.newAppsUrl = server.base + "newapps.xml";
        MainActivity.updateUrl = server.base + "update.xml";
        MainActivity.topApps.clear();
        AppLists.shareApps.clear();
        AppLists.appInfos.clear();
        // The poll counter is static; zeroing it keeps the fifteen-poll timing in the error test
        // counted from this test.
        UpdatedApps_Activity.retryCount = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers a package with the shadowed PackageManager so the app sees it as installed; the
     * feed tests expect installed apps to be left out of the lists.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void goOffline() {
        // A null active NetworkInfo is how these tests take the device offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the last feed (update.xml) has been read. */
    private void waitForFeed() throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds. The real sleeps let the feed
        // threads run while idle() handles the results they post. On timeout it simply returns,
        // and the next assertion fails.
        for (int i = 0; i < 500 && AppLists.appInfos.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void idleFor(int seconds) {
        // Advances the paused looper's clock and runs every task due within the given seconds,
        // such as the one-second polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<String>();
        for (AppInfo app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void feedFillsTopShareAndUpdateListsWithoutInstalledApps() throws Exception {
        // The timer app is installed, and none of the expected lists below include it.
        install("com.example.sample.timer");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForFeed();
        assertEquals(TOP, names(MainActivity.topApps));
        // The icon URL shows @HOST@ already replaced with this server's address.
        assertEquals(server.base + "icons/notes.png", MainActivity.topApps.get(0).getImgUrl());
        assertEquals(Arrays.asList("Sample Sketch", "Sample Maps"), names(AppLists.shareApps));
        assertEquals(Arrays.asList("Sample Weather", "Sample Maps"), names(AppLists.appInfos));
        assertEquals("Hourly forecasts", AppLists.appInfos.get(0).getLabel());
    }

    @Test
    public void moreAppsShowsGridOnceFilledAndDropsAppInstalledFromIt() throws Exception {
        install("com.example.sample.timer");
        Robolectric.buildActivity(MainActivity.class).setup();
        UpdatedApps_Activity more = Robolectric.buildActivity(UpdatedApps_Activity.class).setup().get();
        GridView grid = more.findViewById(R.id.gridView1);
        // Before the feed arrives, the grid is hidden.
        assertEquals(View.GONE, grid.getVisibility());
        waitForFeed();
        // One more second lets the next poll see the filled list and show the grid.
        idleFor(1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two cells, one for each share app: Sample Sketch and Sample Maps.
        assertEquals(2, grid.getChildCount());
        View row = grid.getChildAt(0);
        assertEquals("Sample Sketch", text(row, R.id.tv_cache_name));
        assertEquals("Draw with your finger", text(row, R.id.labelText));

        row.findViewById(R.id.installtext).performClick();
        ShadowActivity.IntentForResult store = shadowOf(more).getNextStartedActivityForResult();
        // The install link starts the store for a result, with request code 143 and the app's
        // market Uri.
        assertEquals(143, store.requestCode);
        assertEquals(Uri.parse("market://details?id=com.example.sample.sketch"), store.intent.getData());
        install("com.example.sample.sketch");
        // The app is installed before a cancelled result arrives, and the test still expects it
        // dropped, so the installed state decides rather than the result code.
        shadowOf(more).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        idleFor(1);
        assertEquals(Arrays.asList("Sample Maps"), names(AppLists.shareApps));
        assertEquals("Sample Maps", text(grid.getChildAt(0), R.id.tv_cache_name));
    }

    @Test
    public void moreAppsWithoutAppsShowsErrorOnFifteenthPollAndRetryReloadsOrShowsDialog() throws Exception {
        // The online NetworkInfo is saved before going offline so it can be restored for the
        // second retry.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        Robolectric.buildActivity(MainActivity.class).setup();
        UpdatedApps_Activity more = Robolectric.buildActivity(UpdatedApps_Activity.class).setup().get();
        View error = more.findViewById(R.id.net_error);
        View retry = more.findViewById(R.id.retry);
        // After 14 seconds the error is still hidden; the poll in the fifteenth second shows it
        // together with the retry button.
        idleFor(14);
        assertEquals(View.GONE, error.getVisibility());
        idleFor(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retrying while still offline shows the no-internet dialog instead of loading.
        retry.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(NO_INTERNET, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, retry loads the feed and the grid appears.
        retry.performClick();
        waitForFeed();
        idleFor(1);
        assertEquals(View.VISIBLE, more.findViewById(R.id.gridView1).getVisibility());
    }

    @Test
    public void moreAppsLeftBeforeAnyAppArrivesStopsPolling() {
        // No MainActivity is built, so no feed ever arrives and the activity keeps polling.
        ActivityController<UpdatedApps_Activity> more = Robolectric.buildActivity(UpdatedApps_Activity.class).setup();
        idleFor(2);
        more.pause().stop().destroy();
        // After destroy, the counter must not change through three more seconds.
        int polls = UpdatedApps_Activity.retryCount;
        idleFor(3);
        assertEquals(polls, UpdatedApps_Activity.retryCount);
    }

    /** Whether the view lies wholly inside the dialog's window. */
    private static boolean inside(Dialog dialog, View view) {
        // Requires a nonzero width, which means the view has been laid out, and requires the right
        // and bottom edges to fall within the decor view's size.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View decor = dialog.getWindow().getDecorView();
        return view.getWidth() > 0 && at[0] + view.getWidth() <= decor.getWidth() && at[1] + view.getHeight() <= decor.getHeight();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void backOnlineShowsExitDialogWithTopAppsAndBackOfflineFinishes() throws Exception {
        // The qualifiers set a 360 by 640 dp screen at xhdpi, so the dialog lays out in a known
        // window size for the inside checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForFeed();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Idling after show lets the dialog lay out, so view sizes and positions exist before
        // inside() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        View content = exit.findViewById(R.id.exitlinear);
        int[] ids = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(TOP.get(i), text(content, ids[i]));
            assertTrue(inside(exit, content.findViewById(ids[i])));
        }
        assertTrue(inside(exit, exit.findViewById(R.id.exitImage)));
        assertTrue(inside(exit, exit.findViewById(R.id.cancelImage)));
        // The third image opens the store page of the third top app.
        exit.findViewById(R.id.thirdImage).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.sample.weather"), shadowOf(main).getNextStartedActivity().getData());

        // Cancel only dismisses the dialog. Pressing back again shows a new dialog, whose exit
        // image finishes the activity.
        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());

        // Offline, back finishes the activity at once, with no dialog.
        goOffline();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void menuOpensStoreOnlineOrNoInternetDialogAndPrivacyPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitForFeed();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        ShadowActivity shadow = shadowOf(main);
        // Online, More Apps and Like both start store intents; Like opens this app's own store
        // page.
        menu.performIdentifierAction(R.id.more, 0);
        assertEquals("market", shadow.getNextStartedActivity().getData().getScheme());
        menu.performIdentifierAction(R.id.action_like, 0);
        assertEquals(Uri.parse("market://details?id=com.midevex.beautifyplus"), shadow.getNextStartedActivity().getData());
        menu.performIdentifierAction(R.id.action_privacy, 0);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // Online, the privacy WebView has loaded a URL.
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.webvw_show)).getLastLoadedUrl());

        goOffline();
        // Pausing and resuming after going offline makes any connectivity state the activity reads
        // on resume reflect the offline network.
        controller.pause().resume();
        // Cleared so that the null check below sees only activities started while offline.
        shadow.clearNextStartedActivities();
        menu.performIdentifierAction(R.id.more, 0);
        assertEquals(NO_INTERNET, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dismissed so that isShowing below refers to the dialog Like opens.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        menu.performIdentifierAction(R.id.action_like, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadow.getNextStartedActivity());
        // Built from the same intent while offline: no URL is loaded, and a toast asks for a
        // connection.
        page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.webvw_show)).getLastLoadedUrl());
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
