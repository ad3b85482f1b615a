/*
 * Start screen that hosts HomeFragment and receives its callbacks, turning taps on menu voices
 * into navigation. List-type voices open EntityListActivity, gallery voices open
 * GalleryThumbsActivity, and PDF voices open the first PDF stored under the key. Contact voices
 * open ContactsActivity directly when there is exactly one contact, and the list when there are
 * several. The settings voice opens SettingsActivity, and a "Home" screen view is logged at
 * creation.
 */
package net.syritix.hotels.core.components.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.components.fragments.HomeFragment;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.MenuVoice;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.model.entities.Entity;
import net.syritix.hotels.core.model.entities.PdfFile;
import net.syritix.hotels.core.networking.pdf.PdfDMViewer;

public class HomeActivity extends BaseActivity implements HomeFragment.HomeCallbacksListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);

        // Passes false here, where the other screens pass true.
        HotelApplication.getInstance().initActivity(this, false);

        if (savedInstanceState == null) {

            getFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment())
                    .commit();
        }

        GoogleAnalytics analyticsInstance = GoogleAnalytics.getInstance(this);
        Tracker t = analyticsInstance.newTracker(AppConfig.getInstance().getAnalyticsTrackingId() );
        t.setScreenName("Home");
        t.send(new HitBuilders.AppViewBuilder().build());

        setTitle(getResources().getString(R.string.app_name));

    }

    @Override
    public void menuVoiceClicked(MenuVoice voice) {

        // Voice types with no case here do nothing when tapped.
        switch (voice.getType()) {
            case News:
            case Event:
            case NewsSubtitle:

                // The extras sent are the data key, the voice type and the title;
                // EntityListActivity reads "Title" for its title.
                Intent intent = new Intent(this, EntityListActivity.class);
                intent.putExtra("EntityKey", voice.getDataKey());
                intent.putExtra("EntityType", voice.getType());
                intent.putExtra("Title", voice.getTitle());
                startActivity(intent);
                break;

            case Gallery:

                // No type extra is sent for galleries, only the key and the "Title" that
                // GalleryThumbsActivity requires.
                Intent galleryIntent = new Intent(this, GalleryThumbsActivity.class);
                galleryIntent.putExtra("EntityKey", voice.getDataKey());
                galleryIntent.putExtra("Title", voice.getTitle());
                startActivity(galleryIntent);
                break;

            case PDF:

                showPdf(voice);
                break;

            case Contacts:

                // With zero contacts neither branch runs, so the tap does nothing.
                List<Contact> contactList = DataManager.getInstance().getAllItems(voice.getDataKey());

                if (contactList.size() == 1) {

                    Intent contactsIntent = new Intent(this, ContactsActivity.class);
                    Contact contact = contactList.get(0);
                    // Stored under the "contact" key that ContactsActivity.getContact reads back.
                    contactsIntent.putExtra("contact", contact);
                    startActivity(contactsIntent);

                } else if (contactList.size() > 1) {

                    // Several contacts reuse the list screen and pass the Contacts voice type.
                    Intent listIntent = new Intent(this, EntityListActivity.class);
                    listIntent.putExtra("EntityKey", voice.getDataKey());
                    listIntent.putExtra("EntityType", voice.getType());
                    listIntent.putExtra("Title", voice.getTitle());
                    startActivity(listIntent);

                }
                break;
        }

    }

    @Override
    public void settingsVoiceClicked() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void logoClicked() {


    }

    /**
     * The "download started" toast appears before the list is checked, so with no items under the
     * key it is followed by the missing-PDF toast.
     */
    private void showPdf(MenuVoice voice) {
        Toast.makeText(this, getResources().getString(R.string.download_started), Toast.LENGTH_LONG).show();

        ArrayList<Entity> pdfList = DataManager.getInstance().getAllItems(voice.getDataKey());
        if (pdfList.size() > 0) {
            // Only the first item is used, and it must be a PdfFile or the cast fails.
            PdfFile file = (PdfFile) pdfList.get(0);
            new PdfDMViewer(this).viewPdf(file);
        } else {
            Toast.makeText(this, getResources().getString(R.string.message_missing_pdf), Toast.LENGTH_LONG).show();
        }

    }


}
