/*
 * Runs the app's home screen. On creation it starts loading an exit interstitial, makes the title
 * blink, and checks connectivity once. When online it also subscribes to a messaging topic and
 * shows an adaptive banner, and that same `connected` flag later guards the banner's pause, resume
 * and destroy calls. Tapping the start area opens WallpaperActivity; before Android 10 this first
 * needs both storage permissions, and the flow picks up again in onRequestPermissionsResult. Back
 * shows the interstitial if one has loaded, and its dismissal opens the exit dialog; otherwise the
 * exit dialog opens straight away.
 */
package com.velvofen.jesuschristhdwallpapers.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvofen.jesuschristhdwallpapers.R;
import com.velvofen.jesuschristhdwallpapers.classes.AccessChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class MainActivity extends AppCompatActivity {
    private AccessChecker networkChecker;
    private boolean connected;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private TextView homeTitle;
    private AlphaAnimation fadeAnimation;
    private RelativeLayout startLayout;
    /**
     * Ties the requestPermissions call in the start-area handler to the matching branch in
     * onRequestPermissionsResult, so both must use this same value.
     */
    private final int requestCode = 104;

    /**
     * Deletes depth-first: children go before their directory, because File.delete fails on a
     * non-empty directory. It stops at the first child that cannot be deleted and returns false,
     * leaving the remaining entries in place. A null argument returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return false;
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // list() returns null on an I/O error. In that case no children are visited, and the
            // delete below still runs on the directory.
            if (children != null)
                for (String str : children) {
                    if (!deleteRecursive(new File(fileOrDirectory, str)))
                        return false;
                }
        }
        // For a directory this succeeds only if the recursion above emptied it.
        return fileOrDirectory.delete();
    }

    private void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            RelativeLayout relativeLayout = findViewById(R.id.banner_ads_layout);
            relativeLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Converts the screen width from pixels to dp for the adaptive size. For example, 1080
            // px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
            float widthPixels = displayMetrics.widthPixels;
            int adWidthDp = (int) (widthPixels / displayMetrics.density);
            // The SDK picks the banner height for that width in the current orientation.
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
     * Loading is asynchronous. interstitialAd stays null until onAdLoaded runs, so a back press
     * before then goes straight to the exit dialog.
     */
    private void loadInterstitialAd() {
        Log.e("msg2", "");
        InterstitialAd.load(this,
                getString(R.string.interstitial_Ad_id_exit),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        // Stored so that onBackPressed can show it.
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Cleared once the ad has been seen. Nothing reloads it, so later
                                // back presses open the exit dialog directly.
                                interstitialAd = null;
                                // The exit dialog follows the ad, so the ad is an extra step
                                // before leaving rather than a replacement for the dialog.
                                showExitDialog();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    /**
     * Non-cancelable, so the user must choose. "Ok" opens this app's system details page, where
     * the permissions can be granted by hand. "Exit" only dismisses the dialog and leaves the
     * activity open.
     */
    private void showPermissionDeniedDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("App requires Storage permissions to work perfectly..!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                // FLAG_ACTIVITY_NEW_TASK is added to the settings intent before it is
                // started.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The Exit button finishes the activity, and the rate button reuses startRateUs.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);

        RelativeLayout bannerContainer = dialogView.findViewById(R.id.banner_ads_layout);
        bannerContainer.setVisibility(View.VISIBLE);

        builder.setView(dialogView);

        Button btnExit = dialogView.findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View btnRate = dialogView.findViewById(R.id.btn_rateus);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRateUs(view);
            }
        });

        AlertDialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * deleteRecursive removes the cache directory's contents and then the directory itself. Every
     * exception is swallowed, so a partial delete goes unreported.
     */
    public static void clearCache(Context context) {
        try {
            File cache = context.getCacheDir();
            if (cache != null && cache.isDirectory())
                deleteRecursive(cache);
        } catch (Exception ignored) {
        }
    }

    /**
     * Without a matching app, startActivity would throw ActivityNotFoundException. The
     * resolveActivity check turns that case into doing nothing.
     */
    private void openUrlInBrowser(MainActivity activity, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {

            showExitDialog();
        }
    }

    /**
     * The layout must be set before any findViewById call. The interstitial is requested first so
     * it has the most time to load before the user presses back.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadInterstitialAd();

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        String title = getResources().getString(R.string.app_name);
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(title);
        getSupportActionBar().setTitle(spannablestringbuilder);
        startLayout = findViewById(R.id.start_lay);
        homeTitle = findViewById(R.id.home_title);
        // Alpha runs from 1 to 0 over 300 ms, then reverses, forever. The title therefore fades
        // out and back in every 600 ms.
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300L);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        homeTitle.startAnimation(fadeAnimation);
        networkChecker = new AccessChecker(this);
        // Connectivity is read only here and never refreshed. The ad lifecycle methods rely on
        // this single value.
        connected = networkChecker.isConnected();
        if (connected) {
            // The completion listener is empty, so the subscription result has no effect on the
            // screen.
            FirebaseMessaging.getInstance().subscribeToTopic("jesus_wallpaper_aes").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                }
            });
            loadBannerAd();
        }
        // Storage permissions are only needed before Android 10
        startLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // If either storage permission is missing, the user is asked for both instead
                    // of being sent to the wallpapers.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // Runtime permission requests exist only from API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            MainActivity.this.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                            // The answer arrives asynchronously in onRequestPermissionsResult with
                            // this requestCode.
                            MainActivity.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                        }
                        return;
                    }
                    MainActivity.this.startActivity(new Intent(MainActivity.this, WallpaperActivity.class));
                    return;
                }
                // On Android 10 and later no permission check is made.
                MainActivity.this.startActivity(new Intent(MainActivity.this, WallpaperActivity.class));
            }
        });
    }

    /**
     * Runs on every destruction, including configuration changes, so the cache is emptied each
     * time.
     */
    public void onDestroy() {
        if (connected && adView != null)
            adView.destroy();
        clearCache(this);
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        if (connected && adView != null)
            adView.pause();
    }

    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        if (code == requestCode) {
            // grantResults follows the order of the request array: index 0 is read and index 1 is
            // write, and both must be granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, WallpaperActivity.class));
                return;
            }
            // Any denial, or an empty result from a cancelled request, leads to the settings
            // dialog.
            showPermissionDeniedDialog();
            return;
        }
        // Other request codes are left to the superclass.
        super.onRequestPermissionsResult(code, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        if (connected && adView != null)
            adView.resume();
    }

    public void showPrivacyScreen(View view) {
        startActivity(new Intent(this, PrivacyPolicy.class));
    }

    /**
     * Tries the store app's market: scheme first. If nothing handles it, startActivity throws, and
     * the catch falls back to the web page through openUrlInBrowser.
     */
    public void startMoreApps(View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
            startActivity(intent);
            return;
        } catch (Exception exception) {
            openUrlInBrowser(this, "https://play.google.com/store/apps/developer?id=Sample+Studio");
            return;
        }
    }

    /**
     * Same fallback as startMoreApps. Both URLs are built from this app's own package name.
     */
    public void startRateUs(View view) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
            return;
        } catch (Exception exception) {
            openUrlInBrowser(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
            return;
        }
    }

    /**
     * Wraps the send intent in a chooser titled "share via". Any failure is silently ignored.
     */
    public void startShareApp(View view) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(intent, "share via"));
            return;
        } catch (Exception exception) {
            return;
        }
    }
}
