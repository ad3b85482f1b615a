/*
 * Hosts an EntityListFragment with a black background in dark mode and a white one otherwise. The
 * title comes from the "Title" extra. Setting it and sending the analytics screen view are wrapped
 * in a try with an empty catch, so missing extras skip both without error. The fragment is added
 * only on first creation; after recreation the system restores it.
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
import net.syritix.hotels.core.components.fragments.EntityListFragment;
import net.syritix.hotels.core.model.config.AppConfig;

public class EntityListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entity_list);

        HotelApplication.getInstance().initActivity(this, true);

        HotelApplication.getInstance().getTracker();
        // Reports the start of this activity to Google Analytics, separately from the screen-view
        // hit sent below.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        if (isDark)
            findViewById(R.id.container).setBackgroundColor(Color.BLACK);
        else
            findViewById(R.id.container).setBackgroundColor(Color.WHITE);

        try {
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // swallowed by the empty catch.
            String title = getIntent().getExtras().getString("Title");
            setTitle(title);

            GoogleAnalytics analyticsInstance = GoogleAnalytics.getInstance(this);
            Tracker t = analyticsInstance.newTracker(AppConfig.getInstance().getAnalyticsTrackingId() );
            t.setScreenName("[Lista News/Eventi]: " + title);
            t.send(new HitBuilders.AppViewBuilder().build());
            
        }
        catch (Exception ex) {}

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new EntityListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // The home/up item closes this screen.
        if (item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }

        return super .onMenuItemSelected(featureId, item );
    }

}
