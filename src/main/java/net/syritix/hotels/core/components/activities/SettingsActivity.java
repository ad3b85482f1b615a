/*
 * Shows the settings screen: it logs a screen view to Google Analytics, tints the two option icons
 * with the configured button colour, and wires one row to mail the staff and another to rerun the
 * data load. Mailing uses the first stored contact's address. The update row reopens
 * SplashActivity, which reloads and re-requests the data and then opens the home screen. When the
 * isDark flag inherited from BaseActivity is set, the two labels are recoloured and the container
 * turns black.
 */
package net.syritix.hotels.core.components.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.EmptyContact;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.utils.IntentLauncher;

public class SettingsActivity extends BaseActivity {

    private ShareActionProvider shareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        HotelApplication.getInstance().initActivity(this, true);

        //Google analytics
        GoogleAnalytics mGa = GoogleAnalytics.getInstance(this);
        // A new tracker is built on each creation of this activity, so every creation sends one
        // more app view hit.
        Tracker mT = mGa.newTracker(AppConfig.getInstance().getAnalyticsTrackingId());
        mT.setScreenName("Impostazioni");
        mT.send(new HitBuilders.AppViewBuilder().build());

        int buttonsColor = AppConfig.getInstance().getButtonsColor();
        ((ImageView)findViewById(R.id.settings_email_img)).setColorFilter(buttonsColor);
        ((ImageView)findViewById(R.id.settings_sync_img)).setColorFilter(buttonsColor);

        findViewById(R.id.settings_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mailToStaff();
            }
        });

        findViewById(R.id.settings_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceUpdate();
            }
        });

        //Dettagli AppConfig dark
        if(isDark) {
            // setTextColor is not declared in this class, so it comes from BaseActivity; only the
            // two labels change, and the icons keep the button colour tint.
            setTextColor((TextView) findViewById(R.id.mail_to_staff_text));
            setTextColor((TextView) findViewById(R.id.force_update_text));
            findViewById(R.id.container).setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean handled;
        // The up arrow reports android.R.id.home; finishing returns to the screen below instead of
        // starting a new one, and any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else handled = super.onMenuItemSelected(featureId, item);
        return handled;
    }

    private void forceUpdate() {
        // No flags are set, so SplashActivity is stacked on top of this screen and reruns the full
        // load and update sequence before opening HomeActivity.
        startActivity(new Intent(this, SplashActivity.class));
    }

    private void mailToStaff() {
        Contact contact;
        try {
            // As on the detail screen, with no Contact stored under "contatti" the mail goes to
            // EmptyContact's empty address.
            contact = (Contact) DataManager.getInstance().getAllItems("contatti").get(0);
        } catch (Exception e) {
            // The broad catch covers a null list, an empty list and a first item that is not a
            // Contact.
            contact = new EmptyContact();
        }
        IntentLauncher intentLauncher = new IntentLauncher();
        intentLauncher.sendMail(contact.getEmail(), this);
    }
}
