package net.syritix.hotels.core.model.config;

import static net.syritix.hotels.core.components.fragments.EntityScreensTest.start;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.TestSupport;
import net.syritix.hotels.core.components.activities.ContactsActivity;
import net.syritix.hotels.core.components.activities.ContactsAndSettingsTest;
import net.syritix.hotels.core.components.activities.EntityDetailActivity;
import net.syritix.hotels.core.components.activities.HomeActivity;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.model.entities.Contact;
import net.syritix.hotels.core.model.entities.Entity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContactsAndSettingsTest.ShadowPackageMonitor.class)
public class DarkThemeTest {

	@After
	public void tearDown() {
		// isDark is written straight onto the object that AppConfig.getInstance returns, so it is
		// set back to false after every test.
		AppConfig.getInstance().isDark = false;
	}

	private static int color(Activity activity, int viewId) {
		return ((ColorDrawable) activity.findViewById(viewId).getBackground()).getColor();
	}

	/**
	 * findDrawableByLayerId returns null when the drawable has no layer with that id, which makes
	 * the getColor call below throw NullPointerException.
	 */
	private static int layerColor(Activity activity, int viewId, int layerId) {
		LayerDrawable layers = (LayerDrawable) activity.findViewById(viewId).getBackground();
		return ((ColorDrawable) layers.findDrawableByLayerId(layerId)).getColor();
	}

	private static int textColor(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getCurrentTextColor();
	}

	@Test
	public void darkConfigShowsWhiteOnBlack() throws Exception {
		TestSupport.loadSampleData();
		AppConfig.getInstance().isDark = true;

		HomeActivity home = start(HomeActivity.class, new Intent());
		assertEquals(Color.BLACK, color(home, R.id.home_container));

		// The contact and the news entry come from the sample data and are passed to the screens
		// as intent extras, under the keys "contact" and "Entity".
		Contact contact = DataManager.getInstance().getEntity("contatti", "c1");
		ContactsActivity contacts = start(ContactsActivity.class, new Intent().putExtra("contact", contact));
		assertEquals(Color.BLACK, color(contacts, R.id.container));
		// The name text and the button row each carry a layered background. The checks read its
		// top layer and its bottom layer respectively.
		assertEquals(Color.BLACK, layerColor(contacts, R.id.name_txt, R.id.top_layer));
		assertEquals(Color.BLACK, layerColor(contacts, R.id.buttons_layout, R.id.bottom_layer));
		assertEquals(Color.WHITE, textColor(contacts, R.id.txt_tel));

		Entity news = DataManager.getInstance().getEntity("news", "n1");
		EntityDetailActivity detail = start(EntityDetailActivity.class, new Intent().putExtra("Entity", news));
		assertEquals(Color.BLACK, layerColor(detail, R.id.title_container, R.id.top_layer));
		assertEquals(Color.WHITE, textColor(detail, R.id.entity_title));
	}
}
