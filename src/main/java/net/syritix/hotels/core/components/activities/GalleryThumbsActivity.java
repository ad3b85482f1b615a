/*
 * Hosts a GalleryThumbsFragment on the empty layout, titled from the "Title" extra, with a black
 * background in dark mode. It sends one analytics screen view named after the title, and the
 * home/up item closes the screen.
 */
package net.syritix.hotels.core.components.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.components.fragments.GalleryThumbsFragment;
import net.syritix.hotels.core.model.config.AppConfig;

public class GalleryThumbsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);

        HotelApplication.getInstance().initActivity(this, true);

        // Added only on first creation; after recreation the system restores the existing
        // fragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new GalleryThumbsFragment())
                    .commit();
        }

        if (isDark)
            findViewById(R.id.container).setBackgroundColor(Color.BLACK);

        // Needs the launching intent to carry extras, as HomeActivity's gallery intent does;
        // getExtras() would otherwise be null and this line would throw.
        String title = getIntent().getExtras().getString("Title");
        setTitle(title);

        GoogleAnalytics analyticsInstance = GoogleAnalytics.getInstance(this);
        Tracker t = analyticsInstance.newTracker(AppConfig.getInstance().getAnalyticsTrackingId() );
        // The screen name is a fixed gallery prefix followed by the title.
        t.setScreenName("[Elenco immagini Gallery]: " + title);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        if (item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }

        return super .onMenuItemSelected(featureId, item );
    }


}
