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
    private boolean connected;

    /**
     * Same banner setup as MainActivity, but the AdView is local and is never paused or destroyed
     * here.
     */
    private void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            RelativeLayout relativeLayout = findViewById(R.id.banner_ads_layout);
            relativeLayout.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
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
     * The page is a bundled asset but is still only loaded when online, so offline users see an
     * empty WebView.
     */
    private void setupWebView() {
        this.webView.setWebViewClient(new PrivacyWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("file:///android_asset/web/privacy.html");
    }

    /**
     * super.onBackPressed() runs first and finish() always follows, so goBack() has no visible
     * effect.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (this.webView.canGoBack())
            this.webView.goBack();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        String title = getResources().getString(R.string.privacy);
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(title);
        getSupportActionBar().setTitle(spannablestringbuilder);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PrivacyPolicy.this.finish();
            }
        });
        this.networkChecker = new AccessChecker(this);
        this.connected = this.networkChecker.isConnected();
        this.webView = findViewById(R.id.webview);
        this.webView.setHorizontalScrollBarEnabled(false);
        // The banner and the page both depend on this one connectivity check taken at creation.
        if (this.connected) {
            loadBannerAd();
            setupWebView();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Disable long-press (text selection / context menu) on the page
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        this.webView.setLongClickable(false);
        this.webView.setHapticFeedbackEnabled(false);
    }

    private class PrivacyWebViewClient extends WebViewClient {
        ProgressDialog progressDialog;

        /**
         * The dialog is created only for the first resource; later resources reuse the existing
         * one.
         */
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (this.progressDialog == null) {
                try {
                    // The catch block retries the same constructor, so a second failure is not
                    // caught.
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
         * cancel() runs first, so isShowing() is usually false afterwards and the field keeps its
         * reference, which blocks a new dialog on later loads.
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
                    return;
                }
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }

        /**
         * The link loads in this WebView, and returning false also lets the WebView load the URL.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
}
