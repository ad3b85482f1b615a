/*
 * Robolectric tests for the contact and settings screens, run against the local test backend with
 * the sample data loaded. They read the texts shown for a contact, click each action and check the
 * intent it starts, and check which actions hide when a contact lacks data. They also check that
 * settings mails the contact address, falls back to a bare mailto: once both contacts are deleted,
 * and reopens the splash to update. The helpers start, click, text and visibility come from
 * EntityScreensTest.
 */
package net.syritix.hotels.core.components.activities;

import static net.syritix.hotels.core.components.fragments.EntityScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.TestSupport;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.entities.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContactsAndSettingsTest.ShadowPackageMonitor.class)
public class ContactsAndSettingsTest {

	/** Robolectric does not serve the package monitor of the share provider. */
	@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
	public static class ShadowPackageMonitor {
		/**
		 * Replaces register with an empty method so the share action provider can be created
		 * during the test.
		 */
		@Implementation
		protected void register(Context context, UserHandle user, Handler handler) {
		}
	}

	@Before
	public void setUp() throws Exception {
		// Lets the app's fixed URLs reach the local backend. The handle is not kept, because these
		// tests never stop the backend or read its form.
		TestSupport.startBackend();
		TestSupport.loadSampleData();
	}

	/**
	 * Opens ContactsActivity with the "contatti" item stored under the given id, passed as the
	 * "contact" extra.
	 */
	private static ContactsActivity contact(String id) {
		return start(ContactsActivity.class,
				new Intent().putExtra("contact", (Contact) DataManager.getInstance().getEntity("contatti", id)));
	}

	@Test
	public void contactShowsItsDetailsAndOpensItsActions() throws Exception {
		ContactsActivity activity = contact("c1");
		View root = activity.findViewById(R.id.container);
		assertEquals("Reception", text(root, R.id.name_txt));
		assertEquals("Via del Deserto, 7", text(root, R.id.street_txt));
		assertEquals("20100 Milano (MI)", text(root, R.id.city_txt));
		assertEquals("Open day and night.", text(root, R.id.desc_txt));

		assertEquals("tel:+39 0123 456789", click(activity, R.id.cmd_call).getDataString());
		assertEquals("mailto:reception@roadrunner.example",
				click(activity, R.id.cmd_message).getDataString());
		assertEquals("http://roadrunner.example", click(activity, R.id.cmd_site).getDataString());
		Uri map = click(activity, R.id.cmd_map).getData();
		// Only the start of the scheme-specific part is compared. Decoded, it holds latitude,
		// longitude and then the query address that showMap builds.
		assertTrue(map.toString(), map.getSchemeSpecificPart().startsWith("45.4642,9.19?q=Via del Deserto 7"));

		LinearLayout links = activity.findViewById(R.id.links_container);
		// This contact has exactly one social link.
		assertEquals(1, links.getChildCount());
		assertEquals(activity.getString(R.string.follow_fb), text(links, R.id.link_title));
		assertEquals("http://facebook.example/roadrunner", click(activity, links.getChildAt(0)).getDataString());

		ImageView poster = activity.findViewById(R.id.poster_img);
		// Width stays 0 until a bitmap drawable is set, so this loops until the poster has loaded
		// at the expected width of 320.
		TestSupport.waitFor(() -> width(poster) == 320);
		assertOpens(ZoomableImageActivity.class, click(activity, poster));

		// The share action provider keeps its intent in the chooser model of the default history
		// file, and the intent is read back from there without clicking the menu.
		Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals("Reception Via del Deserto, 7 20100 Milano (MI)", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void contactWithoutMailSiteOrAddressHidesThemAndShowsThePoster() {
		ContactsActivity activity = contact("c2");
		assertEquals(View.VISIBLE, visibility(activity, R.id.cmd_call));
		assertEquals(View.GONE, visibility(activity, R.id.cmd_message));
		assertEquals(View.GONE, visibility(activity, R.id.cmd_site));
		// A contact without an address hides the whole address block, not just its text lines.
		assertEquals(View.GONE, visibility(activity, R.id.address_layout));

		ZoomableImageActivity zoom = start(ZoomableImageActivity.class, click(activity, R.id.poster_img));
		assertEquals(activity.getString(R.string.app_name), zoom.getTitle().toString());
		// With no image of its own, the zoom screen shows the configured poster resource under the
		// app name, and its spinner is hidden.
		assertEquals(AppConfig.getInstance().getPosterImageId(),
				shadowOf(((ImageView) zoom.findViewById(R.id.zoomable_img)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, visibility(zoom, R.id.progressBar));
	}

	@Test
	public void settingsMailTheStaffAndForceAnUpdate() throws Exception {
		SettingsActivity settings = start(SettingsActivity.class, new Intent());
		assertEquals("mailto:reception@roadrunner.example", click(settings, R.id.settings_email).getDataString());
		assertOpens(SplashActivity.class, click(settings, R.id.settings_update));

		// Once both contacts are deleted, the mail action still starts, but with an empty address.
		HomeActivityTest.delete("contatti", "c1", "c2");
		assertEquals("mailto:", click(settings, R.id.settings_email).getDataString());
	}
}
