/*
 * Base class for the app's screens that reads the dark-theme flag once at creation and offers
 * helpers that recolor text, icons and layered backgrounds to match it. It also tracks time spent
 * away: onPause stores the current time in private preferences, and onResume opens the splash
 * screen when more than five minutes have passed since then. Subclasses call super.onCreate to get
 * isDark set before they build their views.
 */
package net.syritix.hotels.core.components.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.model.config.AppConfig;

public class BaseActivity extends Activity {

    /**
     * Copied from AppConfig in onCreate; subclasses read it to choose white text and icons and
     * black backgrounds.
     */
    protected boolean isDark;

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public final static long MAX_ALLOWED_TIME = 5 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        isDark = AppConfig.getInstance().isDark();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Long.MAX_VALUE is the default when nothing is stored yet, so the difference below is
        // negative and a first resume never opens the splash screen.
        long savedTime = prefs.getLong("time", Long.MAX_VALUE);
        long currentTime = System.currentTimeMillis();

        // Example: paused at 1000000 and resumed at 1400000 gives 400000 > 300000, so the splash
        // screen starts on top of this one.
        if (currentTime - savedTime > MAX_ALLOWED_TIME) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long currentTime = System.currentTimeMillis();
        SharedPreferences prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the timestamp is stored before the activity can be
        // stopped.
        prefs.edit().putLong("time", currentTime).commit();
    }

    protected void setTextColor(TextView textView) {
        if (isDark) {
            textView.setTextColor(Color.WHITE);
        }
    }

    protected void setIconColor(ImageView imageView) {
        if (isDark) {
            imageView.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Always sets black, whatever the theme, so callers invoke it only in dark mode; the drawable
     * must have ColorDrawable layers with ids top_layer and bottom_layer, or the cast fails.
     */
    protected void setLayerColor(LayerDrawable d) {
        ((ColorDrawable) d.findDrawableByLayerId(R.id.top_layer)).setColor(Color.BLACK);
        ((ColorDrawable) d.findDrawableByLayerId(R.id.bottom_layer)).setColor(Color.BLACK);
    }

}
