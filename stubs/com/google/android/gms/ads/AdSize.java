// Stand-in for Google Mobile Ads' AdSize, which no registry here serves: an anchored banner
// as wide as asked and 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The height is fixed at 50 dp, while the library's adaptive size varies by device.
        return new AdSize(widthDp, 50);
    }
}
