/*
 * Robolectric tests for the home screen built from the sample data. They cover the menu, logo and
 * slideshow, and the screen each menu entry opens. They also cover the contacts entry, which goes
 * straight to a contact when only one is left, and the catalogue entry, which queues a PDF
 * download and views the file when the download completes. The delete helper lets a test remove
 * data items and is reused by other test classes.
 */
package net.syritix.hotels.core.components.activities;

import static net.syritix.hotels.core.components.fragments.EntityScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.TestSupport;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.model.entities.EntityType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Rebuilt before each test, after the sample data has been loaded.
	 */
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		TestSupport.loadSampleData();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Deletes these items, as a newer version of the data would. */
	public static void delete(String key, String... ids) throws Exception {
		JSONArray items = new JSONArray();
		// Each id becomes an item flagged for deletion. For example, delete("news", "n1") sends
		// the news key holding one item with id n1 and delete set to true.
		for (String id : ids) items.put(new JSONObject().put("id", id).put("delete", true));
		// The version is the stored one plus one, so the update counts as newer data.
		DataManager.getInstance().updateData(new JSONObject().put("data", new JSONObject()
				.put("version", DataManager.getInstance().getVersion() + 1).put(key, items)).toString());
	}

	/**
	 * Clicks every menu button whose text equals the title, then returns the next started
	 * activity, or null if the click started none.
	 */
	private Intent tap(String title) {
		LinearLayout menu = home.findViewById(R.id.home_menu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView button = (TextView) menu.getChildAt(i);
			if (button.getText().toString().equals(title)) button.performClick();
		}
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void showsTheMenuAndOpensEachScreen() {
		LinearLayout menu = home.findViewById(R.id.home_menu);
		// There are five entries, and the first one uses the configured menu colour.
		assertEquals(5, menu.getChildCount());
		assertEquals(AppConfig.getInstance().getMenuColor(), ((TextView) menu.getChildAt(0)).getCurrentTextColor());
		assertEquals(View.VISIBLE, visibility(home, R.id.home_logo));
		ViewFlipper slideshow = home.findViewById(R.id.home_slideshow);
		// The sample data gives two slides, and the flipper is already flipping.
		assertEquals(2, slideshow.getChildCount());
		assertTrue(slideshow.isFlipping());

		Intent news = tap("News");
		assertOpens(EntityListActivity.class, news);
		assertEquals("news", news.getStringExtra("EntityKey"));
		assertEquals(EntityType.News, news.getSerializableExtra("EntityType"));
		assertOpens(GalleryThumbsActivity.class, tap("Gallery"));
		assertEquals(EntityType.Contacts, tap("Contatti").getSerializableExtra("EntityType"));

		home.findViewById(R.id.home_settings).performClick();
		assertOpens(SettingsActivity.class, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void contactsVoiceOpensTheOnlyContactOrNothing() throws Exception {
		delete("contatti", "c2");
		// With one contact left, the entry opens that contact directly instead of a list. With
		// none left, it opens nothing.
		Intent contact = tap("Contatti");
		assertOpens(ContactsActivity.class, contact);
		assertEquals("Reception", ((Contact) contact.getSerializableExtra("contact")).getName());

		delete("contatti", "c1");
		assertNull(tap("Contatti"));
	}

	@Test
	public void catalogueIsDownloadedThenViewed() {
		// At first the catalogue entry starts no activity. It queues a download and shows a toast
		// instead.
		assertNull(tap("Catalogo"));
		assertEquals(home.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());

		ShadowDownloadManager manager = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
		ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(0));
		assertEquals(1, manager.getRequestCount());
		assertEquals("menu.pdf", request.getTitle().toString());
		// The download URL is the configured PDF base, then a further path segment, then the file
		// name.
		assertEquals(AppConfig.getInstance().getPDFBaseUrl() + "12/menu.pdf", request.getUri().toString());

		// Marking the request successful and broadcasting completion for download id 0 makes the
		// home screen open the file. Idling the looper is what delivers the broadcast.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertNotNull(view.getData());
	}

	@Test
	public void missingCatalogueShowsAToast() throws Exception {
		// With both catalogue items deleted there is nothing to fetch, so a toast is shown and no
		// download is queued.
		delete("catalogo", "p1", "p2");
		tap("Catalogo");
		assertEquals(home.getString(R.string.message_missing_pdf), ShadowToast.getTextOfLatestToast());
		DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(manager).getRequestCount());
	}
}
