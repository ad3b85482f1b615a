/*
 * Checks that starting the roadrunner app under Robolectric leaves AppConfig filled with this
 * app's colours, images, menu and contact details.
 */
package net.syritix.hotels.roadrunner.app_roadrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.MenuVoice;
import net.syritix.hotels.core.model.config.SimpleContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startLoadsTheConfig() {
		// Robolectric creates the application class named in the manifest, so this confirms that
		// App is the one in use.
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		AppConfig config = AppConfig.getInstance();

		assertEquals(Color.parseColor("#8C2D19"), config.getActionBarColor());
		// Color.parseColor reads eight hex digits as alpha first, so this colour has alpha 0x99
		// over the RGB 402010.
		assertEquals(Color.parseColor("#99402010"), config.getMenuBgColor());
		assertFalse(config.isDark());
		assertEquals(2, config.getSlideShowIds().length);
		assertNotEquals(0, config.getSlideShowIds()[1]);
		assertNotEquals(0, config.getSplashImageId());
		assertNotEquals(-1, config.getLogoImageId());

		// Joins type, data key and title into one string per voice. The single assertion below
		// then checks the order and all three fields of every menu voice; List.toString wraps the
		// items in brackets and separates them with ", ".
		List<String> voices = new ArrayList<String>();
		for (MenuVoice voice : config.getMenu()) {
			voices.add(voice.getType() + ":" + voice.getDataKey() + ":" + voice.getTitle());
		}
		assertEquals("[News:news:News, Event:evento:Eventi, Gallery:gallery:Gallery, "
				+ "PDF:catalogo:Catalogo, Contacts:contatti:Contatti]", voices.toString());

		SimpleContact contact = config.getContacts();
		assertEquals("Hotel Roadrunner", contact.getName());
		assertEquals("Via del Deserto", contact.getAddress().getStreet());
		assertEquals("Facebook", contact.getLinks().get(0).getTitle());
		assertNotEquals(0, contact.getLinks().get(0).getImageResourceId());
		// The contact's poster image must be the same resource id as the config's own poster.
		assertEquals(config.getPosterImageId(), contact.getPosterImageId());
	}
}
