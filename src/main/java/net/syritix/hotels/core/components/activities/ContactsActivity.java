/*
 * Shows one contact passed in the launching intent: name, address, description, poster image, a
 * list of links, and buttons to call, mail, open the site or show a map. onCreate logs a screen
 * view, then runs the init steps in a fixed order; any exception among them clears the contact and
 * the screen finishes. initColors must run before initLinks, because the link rows are tinted with
 * mainColor. The options menu wires a share provider whose intent carries the name and address as
 * text plus a poster image inserted into the media store.
 */
package net.syritix.hotels.core.components.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.components.HotelApplication;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.Link;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.networking.images.ImageDownloader;
import net.syritix.hotels.core.utils.IntentLauncher;
import net.syritix.hotels.core.utils.Utils;

public class ContactsActivity extends BaseActivity {

    /**
     * Deserialized from the "contact" extra; set to null when setup fails, which makes onCreate
     * finish the screen.
     */
    Contact contact;
    IntentLauncher intentLauncher;
    /**
     * Buttons color from AppConfig, or white in dark mode; set by initColors and read by
     * addLinkView.
     */
    int mainColor;
    LinearLayout linksContainer;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why setShareIntent checks it.
     */
    private ShareActionProvider shareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_contacts);

        HotelApplication.getInstance().initActivity(this, true);

        contact = getContact();

        GoogleAnalytics analyticsInstance = GoogleAnalytics.getInstance(this);
        // A new tracker is built with the configured id and sends one screen view named with a
        // fixed prefix followed by the contact's name.
        Tracker t = analyticsInstance.newTracker(AppConfig.getInstance().getAnalyticsTrackingId() );
        t.setScreenName("Contatti :" + contact.getName() );
        t.send(new HitBuilders.AppViewBuilder().build());

        intentLauncher = new IntentLauncher();

        // Each step reads from contact and the layout; one exception skips every later step and
        // lands in the catch.
        try {

            setTitle(contact.getName());

            initColors();

            initText();

            initLinks();

            initButtonsListeners();

            initPoster();
        }
        catch (Exception ex) {
            contact = null;
        }

        // When any init step threw, contact is null here, so the screen closes instead of showing
        // partly filled views.
        if (contact == null)
            finish();

    }

    /**
     * With a non-empty icon file URL, the image is downloaded at 1280x960 while the progress bar
     * is visible, and a tap opens that URL zoomable under the contact's title; otherwise the
     * configured default poster is shown, and a tap zooms it under the app name.
     */
    private void initPoster() {
        ImageView posterImage = (ImageView) findViewById(R.id.poster_img);
        if (contact.getIcon() != null && !TextUtils.isEmpty(contact.getIcon().getFile())) {
            final String imageUrl = contact.getIcon().getFile();
            if (Utils.StringNullOrEmpty(imageUrl)) {
                return;
            }
            findViewById(R.id.posterBar).setVisibility(View.VISIBLE);
            ImageDownloader.get().loadImageWithProgress(posterImage, imageUrl,
                    (ProgressBar) findViewById(R.id.posterBar),
                    ImageDownloader.Resolution.R1280x960);

            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(ZoomableImageActivity.getIntent(ContactsActivity.this, imageUrl, contact.getTitle()));

                }
            });
        }
        else {
            posterImage.setImageResource(AppConfig.getInstance().getPosterImageId());
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(ZoomableImageActivity.getIntent(ContactsActivity.this,
                            AppConfig.getInstance().getPosterImageId(),
                            getString(R.string.app_name)));

                }
            });

        }


    }

    /**
     * Tints the four action icons and their labels with one color, so the buttons match the link
     * rows added later.
     */
    private void initColors() {

        mainColor = AppConfig.getInstance().getButtonsColor();
        if (isDark)
            mainColor = Color.WHITE;

        ((ImageView) findViewById(R.id.img_mail)).setColorFilter(mainColor);
        ((ImageView) findViewById(R.id.img_map)).setColorFilter(mainColor);
        ((ImageView) findViewById(R.id.img_tel)).setColorFilter(mainColor);
        ((ImageView) findViewById(R.id.img_web)).setColorFilter(mainColor);


        ((TextView) findViewById(R.id.txt_mail)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.txt_map)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.txt_tel)).setTextColor(mainColor);
        ((TextView) findViewById(R.id.txt_web)).setTextColor(mainColor);

    }

    /**
     * The address block is hidden entirely when the street is empty. Otherwise it shows two lines,
     * e.g. street "Via Roma" and number "5" give "Via Roma, 5", and cap "00100", place "Roma" and
     * province "RM" give "00100 Roma (RM)".
     */
    private void initText() {

        TextView nameTv = (TextView) findViewById(R.id.name_txt);
        if (nameTv != null && contact.getName() != null)
            nameTv.setText(contact.getName());

        Contact.Address address = contact.getAddress();

        if (TextUtils.isEmpty(address.getStreet())) {
            findViewById(R.id.address_layout).setVisibility(View.GONE);
        }
        else {
            TextView streetTv = (TextView) findViewById(R.id.street_txt);
            streetTv.setText(String.format("%s, %s", address.getStreet(), address.getCivicNumber()));

            TextView cityTv = (TextView) findViewById(R.id.city_txt);
            cityTv.setText(String.format("%s %s (%s)", address.getCap(), address.getPlace(), address.getProvince()));

            setTextColor(streetTv);
            setTextColor(cityTv);

        }

        TextView descTv = (TextView) findViewById(R.id.desc_txt);
        descTv.setText(contact.getDescription());

        setTextColor(nameTv);
        setTextColor(descTv);

        // In dark mode the name, address and buttons backgrounds must be LayerDrawables with the
        // layer ids setLayerColor looks up.
        if (isDark) {
            findViewById(R.id.container).setBackgroundColor(Color.BLACK);
            setLayerColor((LayerDrawable) findViewById(R.id.name_txt).getBackground());
            setLayerColor((LayerDrawable) findViewById(R.id.address_layout).getBackground());
            setLayerColor((LayerDrawable) findViewById(R.id.buttons_layout).getBackground());
        }

    }

    /**
     * Removes any existing rows first, so calling it again does not duplicate them; one row is
     * added per link, in list order.
     */
    private void initLinks() {

        List<Link> links = contact.getLinks();

        linksContainer = (LinearLayout) findViewById(R.id.links_container);
        linksContainer.removeAllViews();

        for (Link link : links)
            addLinkView(link);

    }

    private View addLinkView(final Link link) {

        // Inflated with attachToRoot false so it takes the container's layout params; it is
        // attached explicitly by addView below.
        View view = LayoutInflater.from(this).inflate(R.layout.item_link, linksContainer, false);

        TextView titleText = (TextView) view.findViewById(R.id.link_title);
        titleText.setTextColor(mainColor);
        titleText.setText(link.getTitle());

        ImageView logoView = (ImageView) view.findViewById(R.id.link_img);
        logoView.setColorFilter(mainColor);
        logoView.setImageResource(link.getImageResourceId());

        final Context activity = this;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the link's URL through IntentLauncher.showSite.
                intentLauncher.showSite(link.getUrl(), activity);

            }
        });

        linksContainer.addView(view);

        return view;
    }

    private Contact getContact() {

        // Returns null when the extra is missing; HomeActivity stores the contact under this same
        // "contact" key.
        return (Contact) getIntent().getSerializableExtra("contact");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts, menu);

        final MenuItem item = menu.findItem(R.id.action_share);
        // The provider exists only after the menu is inflated, so the share intent is set right
        // here rather than in onCreate.
        shareActionProvider = (ShareActionProvider) item.getActionProvider();
        setShareIntent();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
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

    private void setShareIntent() {

        if (shareActionProvider != null) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getTextToShare());

            Bitmap icon = BitmapFactory.decodeResource(getResources(), contact.getPosterImageId());
            String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);
            if (imageUrl != null) {
                Uri bmpUri = Uri.parse(imageUrl);

                sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            }

            shareActionProvider.setShareIntent(sendIntent);
        }
    }

    /**
     * Joins name, street line and city line with spaces, using the same formats as initText, e.g.
     * "Hotel Roma Via Roma, 5 00100 Roma (RM)".
     */
    private String getTextToShare() {

        Contact.Address address = contact.getAddress();

        String text = contact.getName() + " ";

        text += String.format("%s, %s", address.getStreet(), address.getCivicNumber()) + " ";

        text += String.format("%s %s (%s)", address.getCap(), address.getPlace(), address.getProvince());

        return text;
    }

    /**
     * Each of call, mail and site is hidden when its value is null or empty, and wired to
     * IntentLauncher otherwise. existsActions records whether any button got a listener, and the
     * whole buttons row is hidden when none did.
     */
    private void initButtonsListeners() {

        boolean existsActions = false;
        final IntentLauncher intentLauncher = new IntentLauncher();
        final View callView = findViewById(R.id.cmd_call);

        final String phone = contact.getPhone();
        if (Utils.StringNullOrEmpty(phone)) {
            callView.setVisibility(View.GONE);

        } else {
            final Context activity = this;
            callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentLauncher.makeCall(phone, activity);
                }
            });
            existsActions = true;
        }

        final View msgView = findViewById(R.id.cmd_message);

        final String email = contact.getEmail();
        if (Utils.StringNullOrEmpty(email)) {
            msgView.setVisibility(View.GONE);

        } else {
            final Context activity = this;
            msgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentLauncher.sendMail(email, activity);
                }
            });
            existsActions = true;
        }

        final View siteView = findViewById(R.id.cmd_site);

        final String site = contact.getWebSite();
        if (Utils.StringNullOrEmpty(site)) {
            siteView.setVisibility(View.GONE);

        } else {
            final Context activity = this;
            siteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentLauncher.showSite(site, activity);
                }
            });
            existsActions = true;
        }

        final View mapView = findViewById(R.id.cmd_map);

        final Contact.Address address = contact.getAddress();
        // The map button gets a listener only when the street is non-empty, the same test initText
        // uses to show the address.
        if (!TextUtils.isEmpty(address.getStreet())) {
            final Context activity = this;
            mapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Latitude and longitude are passed as strings together with every address
                    // part.
                    intentLauncher.showMap(String.valueOf(contact.getLatitude()),
                            String.valueOf(contact.getLongitude()), address.getCivicNumber(),
                            address.getStreet(), address.getPlace(), address.getProvince(),
                            address.getCap(), activity);
                }
            });
            existsActions = true;
        }

        if (!existsActions) {
            findViewById(R.id.buttons_layout).setVisibility(View.GONE);

        }
    }

}
