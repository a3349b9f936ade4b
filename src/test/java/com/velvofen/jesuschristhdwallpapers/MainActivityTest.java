/*
 * Drives MainActivity under Robolectric and checks it from the outside: toolbar and banner, what
 * changes offline, the ad view's life-cycle calls and cache cleanup, the Start button on new and
 * old SDK levels with its permission flow, sharing, store links with their browser fallback, and
 * the back-press ad and exit dialog. Each test builds a fresh activity, acts through clicks or
 * life-cycle calls, then reads the outcome from Robolectric shadows: the queue of started intents,
 * the latest dialog, and messages logged under the AdView and FirebaseMessaging tags. The one test
 * that lowers SDK_INT restores it in a finally block.
 */
package com.velvofen.jesuschristhdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.velvofen.jesuschristhdwallpapers.activities.MainActivity;
import com.velvofen.jesuschristhdwallpapers.activities.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must equal the application id, since it builds the expected store URLs and the package: URI
     * of the settings intent.
     */
    private static final String PACKAGE = "com.velvofen.jesuschristhdwallpapers";
    /**
     * Written out in full because they are compared, in this order, with the array the activity
     * requests.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * The Robolectric application whose package manager and permissions the tests change to steer
     * the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, post-create, resume and makes the activity visible, so the
     * banner and listeners already exist.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String startedAction(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private void installBrowser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String url : new String[]{"https://play.google.com/store/apps/developer?id=Sample+Studio",
                "https://play.google.com/store/apps/details?id=" + PACKAGE})
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    /**
     * Messages logged under the tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /**
     * Robolectric starts with a connected network, so this is the online path: the banner holds an
     * AdView and the topic subscription is logged.
     */
    @Test
    public void startsWithTitleAndBannerWhenOnline() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        ViewGroup banner = activity.findViewById(R.id.banner_ads_layout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(logs("FirebaseMessaging").contains("subscribed to jesus_wallpaper_aes"));
    }

    /**
     * With no active network the banner must be GONE and empty, and nothing may be logged under
     * the messaging tag.
     */
    @Test
    public void offlineShowsNoBannerAndSubscribesNoTopic() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        ViewGroup banner = start().findViewById(R.id.banner_ads_layout);
        assertEquals(ViewGroup.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertTrue(logs("FirebaseMessaging").isEmpty());
    }

    /**
     * A nested folder with a file proves the cache cleanup is recursive, not just a delete of an
     * empty folder.
     */
    @Test
    public void lifeCycleReachesBannerAndDestroyClearsCache() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        File nested = new File(app.getCacheDir(), "images/thumbs");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "a.jpg").createNewFile());
        // Expected log trace: setup's resume gives "resume", then pause, resume, pause; stop logs
        // nothing; destroy ends it, five entries in all.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("resume", "pause", "resume", "pause", "destroy"), logs("AdView"));
        assertFalse(new File(app.getCacheDir(), "images").exists());
        assertFalse(MainActivity.deleteRecursive(null));
    }

    /**
     * At the runner's default SDK level a click on Start opens WallpaperActivity at once, with no
     * permission request.
     */
    @Test
    public void startOpensWallpapersFromSdk29() {
        MainActivity activity = start();
        activity.findViewById(R.id.start_lay).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startBelowSdk29AsksForStoragePermissions() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed by reflection; the finally block puts
        // it back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            MainActivity activity = start();
            activity.findViewById(R.id.start_lay).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(104, request.requestCode);
            assertEquals(List.of(READ, WRITE), List.of(request.requestedPermissions));
            // Robolectric records the permission request as a started activity, and reading it
            // here also takes it off the queue, so the next read sees the WallpaperActivity
            // intent.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

            // Grant results use 0 for granted and -1 for denied; both granted opens the wallpapers
            // screen.
            activity.onRequestPermissionsResult(104, request.requestedPermissions, new int[]{0, 0});
            assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // A single denial out of two is enough to show the non-cancelable explanation dialog.
            activity.onRequestPermissionsResult(104, request.requestedPermissions, new int[]{0, -1});
            AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("App requires Storage permissions to work perfectly..!",
                    ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
            denied.onBackPressed();
            assertTrue(denied.isShowing());
            assertFalse(shadowOf(denied).isCancelable());
            denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the dialog's posted click handling run before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + PACKAGE, settings.getAction() + " " + settings.getDataString());
            // Masking tests only the NEW_TASK bit, so other flags the activity may add do not
            // matter.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.onRequestPermissionsResult(104, request.requestedPermissions, new int[]{-1, -1});
            AlertDialog deniedAgain = (AlertDialog) ShadowDialog.getLatestDialog();
            deniedAgain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(deniedAgain.isShowing());
            // Null also shows that the settings intent read earlier was the only one; the negative
            // button starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Once the permissions are held, a click goes straight to the wallpapers, so the
            // activity checks the current grant state rather than remembering the earlier denial.
            shadowOf(app).grantPermissions(READ, WRITE);
            activity.findViewById(R.id.start_lay).performClick();
            assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void shareOffersTextWithStoreLink() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text SEND intent whose text is share_text, one space, then the
        // store URL.
        assertEquals("share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertEquals(activity.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + PACKAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensStoreThenBrowserThenNothing() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_more_apps).performClick();
        assertEquals("android.intent.action.VIEW market://search?q=pub:Sample+Studio", startedAction(activity));

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves; the null result shows the click survives both the market link and the
        // https fallback failing.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btn_more_apps).performClick();
        assertNull(startedAction(activity));

        installBrowser();
        activity.findViewById(R.id.btn_more_apps).performClick();
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Sample+Studio", startedAction(activity));
    }

    @Test
    public void backShowsAdThenExitDialogWhoseButtonsWork() {
        MainActivity activity = start();
        // Idling first lets the interstitial load posted to the main looper finish, so the first
        // back press has an ad to show.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Backing out of the ad dismisses it, and idling lets the exit dialog appear after it.
        ad.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing() && exit.findViewById(R.id.btn_exit) != null);
        exit.dismiss();

        // The second back press must create a new exit dialog directly, with no ad shown first.
        activity.onBackPressed();
        Dialog exitAgain = ShadowDialog.getLatestDialog();
        assertTrue(exitAgain != exit && exitAgain.isShowing() && exitAgain.findViewById(R.id.btn_exit) != null);

        exitAgain.findViewById(R.id.btn_rateus).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=" + PACKAGE, startedAction(activity));
        // Same store-then-browser fallback as more apps, here for the rate-us button.
        shadowOf(app).checkActivities(true);
        installBrowser();
        exitAgain.findViewById(R.id.btn_rateus).performClick();
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=" + PACKAGE, startedAction(activity));

        exitAgain.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
