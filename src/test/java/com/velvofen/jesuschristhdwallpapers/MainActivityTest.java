package com.velvofen.jesuschristhdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.velvofen.jesuschristhdwallpapers.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTitleAndBannerWhenOnline() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        ViewGroup banner = activity.findViewById(R.id.banner_ads_layout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
