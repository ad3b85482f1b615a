/*
 * Hosts an EntityDetailFragment in the container. A new one is added on first creation, and after
 * recreation the restored one is looked up, so the field always points at the live fragment. In
 * dark mode onResume recolors the fragment's title and button backgrounds and its text before
 * calling super. The share menu item delegates to the fragment, and a failure is reported as a
 * toast.
 */
package net.syritix.hotels.core.components.activities;

import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.components.fragments.EntityDetailFragment;

public class EntityDetailActivity extends BaseActivity {

    /**
     * Read in onResume and by the share action, so it must be set on both creation paths.
     */
    EntityDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entity_detail);

        HotelApplication.getInstance().initActivity(this, true);

        if (isDark) {
            findViewById(R.id.container).setBackgroundColor(Color.BLACK);
        }

        if (savedInstanceState == null) {
            fragment = new EntityDetailFragment();
            getFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
        } else {
            // the fragment is restored by the system after re-creation
            fragment = (EntityDetailFragment) getFragmentManager().findFragmentById(R.id.container);
        }
    }

    /**
     * The recoloring runs before super.onResume and needs fragment.getView() to be non-null at
     * this point; the title and buttons backgrounds must be LayerDrawables.
     */
    @Override
    protected void onResume() {

        if (isDark) {
            setLayerColor((LayerDrawable) fragment.getView().findViewById(R.id.title_container).getBackground());
            setLayerColor((LayerDrawable) fragment.getView().findViewById(R.id.buttons_container).getBackground());
            setTextColor((TextView) fragment.getView().findViewById(R.id.entity_title));
            setTextColor((TextView) fragment.getView().findViewById(R.id.entity_subtitle));
            setTextColor((TextView) fragment.getView().findViewById(R.id.entity_description));
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        if (item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }

        // Any exception from the fragment's share is caught, shown as a short toast and printed,
        // so the screen stays open.
        if (item.getItemId() == R.id.action_share) {
            try {
                fragment.share();
            }
            catch (Exception ex) {
                Toast.makeText(this, "Condivisione non riuscita", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
        // The share item still goes on to super, so it is not marked as handled here.
        return super .onMenuItemSelected(featureId, item );
    }


}
