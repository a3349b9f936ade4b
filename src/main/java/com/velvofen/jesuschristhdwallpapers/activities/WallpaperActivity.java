/*
 * Shows the wallpapers screen: it inflates its layout, installs its toolbar as the action bar with
 * the wallpapers title and an up arrow, and finishes itself when that arrow is tapped, so control
 * returns to whichever screen started it.
 */
package com.velvofen.jesuschristhdwallpapers.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvofen.jesuschristhdwallpapers.R;

/**
 * The screen that Start on the home screen opens.
 */
public class WallpaperActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed just before,
        // so these calls must stay after setSupportActionBar.
        getSupportActionBar().setTitle(getResources().getString(R.string.wallpapers));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallpaperActivity.this.finish();
            }
        });
    }
}
