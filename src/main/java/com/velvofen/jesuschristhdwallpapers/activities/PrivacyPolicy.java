/*
 * Shows a privacy page bundled with the app in a WebView. Back first moves through the page
 * history, while the toolbar's up arrow closes the screen directly. A banner is loaded only when
 * the single connectivity check in onCreate succeeds. PrivacyWebViewClient shows a "Loading..."
 * dialog when the first resource of a page loads and closes it when the page finishes. Long
 * presses on the page are switched off.
 */
package com.velvofen.jesuschristhdwallpapers.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvofen.jesuschristhdwallpapers.R;
import com.velvofen.jesuschristhdwallpapers.classes.AccessChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PrivacyPolicy extends AppCompatActivity {
    private AccessChecker networkChecker;
    private WebView webView;
    /**
     * Set once in onCreate. It decides both whether the banner loads and whether pause, resume and
     * destroy touch adView.
     */
    private boolean connected;
    private AdView adView;

    /**
     * Same banner setup as MainActivity; the AdView is paused, resumed and destroyed with this
     * screen.
     */
    private void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            RelativeLayout relativeLayout = findViewById(R.id.banner_ads_layout);
            relativeLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float widthPixels = displayMetrics.widthPixels;
            int adWidthDp = (int) (widthPixels / displayMetrics.density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthDp);
            adView.setAdSize(adSize);
            adView.setAdUnitId(getString(R.string.banner_ad_id));
            relativeLayout.addView(adView);
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            Log.d("ADS", "error", ex);
        }
    }

    /**
     * The page is a bundled asset, so it is loaded online and offline alike.
     */
    private void setupWebView() {
        // The client is set before loadUrl so that the first load's resources already trigger the
        // loading dialog.
        this.webView.setWebViewClient(new PrivacyWebViewClient());
        // JavaScript is enabled before loadUrl so that scripts on the page run on the first load.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("file:///android_asset/web/privacy.html");
    }

    /**
     * Goes back in the page's history first; only on the first page does back close the screen.
     */
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
        finish();
    }

    /**
     * The WebView must be looked up before setupWebView and before any back press, since both use
     * it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        String title = getResources().getString(R.string.privacy);
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(title);
        getSupportActionBar().setTitle(spannablestringbuilder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow finishes the screen at once, skipping the WebView history that the back
        // button walks.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PrivacyPolicy.this.finish();
            }
        });
        this.networkChecker = new AccessChecker(this);
        this.connected = this.networkChecker.isConnected();
        this.webView = findViewById(R.id.webview);
        this.webView.setHorizontalScrollBarEnabled(false);
        setupWebView();
        // The banner depends on this one connectivity check taken at creation.
        if (this.connected) {
            loadBannerAd();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Disable long-press (text selection / context menu) on the page
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so the view's default handling
                // does not run.
                return true;
            }
        });
        this.webView.setLongClickable(false);
        this.webView.setHapticFeedbackEnabled(false);
    }

    public void onPause() {
        super.onPause();
        if (connected && adView != null)
            adView.pause();
    }

    public void onResume() {
        super.onResume();
        if (connected && adView != null)
            adView.resume();
    }

    /**
     * Only the AdView is released here; the WebView is left to the activity's teardown.
     */
    public void onDestroy() {
        if (connected && adView != null)
            adView.destroy();
        super.onDestroy();
    }

    private class PrivacyWebViewClient extends WebViewClient {
        /**
         * Null means no dialog is showing. It is set on the first resource load and cleared in
         * onPageFinished.
         */
        ProgressDialog progressDialog;

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // onLoadResource fires for every resource of a page. The null check keeps it to one
            // dialog per page load instead of one per resource.
            if (this.progressDialog == null) {
                try {
                    this.progressDialog = new ProgressDialog(PrivacyPolicy.this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    this.progressDialog = new ProgressDialog(PrivacyPolicy.this);
                }
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();
                return;
            }
        }

        /**
         * Closes the dialog and clears the field, so the next page load shows a new one.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.cancel();
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.cancel();
                        this.progressDialog.dismiss();
                        this.progressDialog = null;
                        return;
                    }
                    // Both branches end with the field null, so the next page's first resource
                    // load creates a fresh dialog.
                    this.progressDialog = null;
                    return;
                }
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }

        /**
         * Every link is loaded inside this same WebView, so followed links join the history that
         * onBackPressed walks back through.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
}
