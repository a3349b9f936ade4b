/*
 * Opens PrivacyPolicy the way the home screen does and checks it online (toolbar title, banner,
 * bundled page, loading dialog shown and hidden, in-app link loading, up arrow and back both
 * finishing) and offline (a toast, the same bundled page, an empty banner).
 */
package com.velvofen.jesuschristhdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.velvofen.jesuschristhdwallpapers.activities.MainActivity;
import com.velvofen.jesuschristhdwallpapers.activities.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private static final String PAGE = "file:///android_asset/web/privacy.html";

    /**
     * Launches PrivacyPolicy with the very intent the privacy button started, so any extras the
     * home screen adds reach it too.
     */
    private PrivacyPolicy openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_privacy).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PrivacyPolicy.class, intent).setup().get();
    }

    @Test
    public void onlineShowsTitledPageWithLoadingDialogAndBanner() {
        PrivacyPolicy activity = openFromHome();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        assertEquals(activity.getString(R.string.privacy), toolbar.getTitle().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_ads_layout)).getChildCount());

        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView loads nothing, so the client callbacks are called by hand: loading
        // a resource must show the loading dialog and finishing the page must hide it.
        client.onLoadResource(webView, PAGE);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView, PAGE);
        assertFalse(loading.isShowing());
        // The client must load the link in this WebView itself, so it becomes the last loaded URL.
        client.shouldOverrideUrlLoading(webView, "file:///android_asset/web/other.html");
        assertEquals("file:///android_asset/web/other.html", shadowOf(webView).getLastLoadedUrl());

        toolbar.getChildAt(1).performClick(); // the up arrow
        assertTrue(activity.isFinishing());
        // A fresh instance is needed because the first one is already finishing.
        PrivacyPolicy again = openFromHome();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineShowsToastAndBundledPage() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network makes the activity take its offline path before the page loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyPolicy activity = openFromHome();
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_ads_layout)).getChildCount());
    }
}
