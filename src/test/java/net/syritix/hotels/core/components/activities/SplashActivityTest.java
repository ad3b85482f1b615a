/*
 * Robolectric tests for the splash screen's update step. Each test starts the local backend and
 * pauses AsyncTasks, so settle runs the request and then its callback. An online start must post
 * the language and version, store the newer data, keep the registration id and open home exactly
 * once. Offline, stopped or unreachable starts must open home with the stored data left at version
 * 0.
 */
package net.syritix.hotels.core.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.TestSupport;
import net.syritix.hotels.core.model.DataManager;
import net.syritix.hotels.core.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.HotelBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	HotelBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.startBackend();
		// Must run before any splash starts, so that its AsyncTask is queued on the paused
		// executor and runs only inside settle.
		TestSupport.pauseBackground();
	}

	private SplashActivity startSplash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void assertHomeStarted(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Home must be started exactly once; a second start would appear as a further intent here.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void onlineStoresTheNewerDataThenOpensHome() {
		SplashActivity splash = startSplash();
		TestSupport.settle();

		assertHomeStarted(splash);
		assertEquals("en", backend.getLastForm().get(Constants.PARAM_LANG));
		// A fresh install posts version 0, and the sample backend answers with version 5, which is
		// then stored.
		assertEquals("0", backend.getLastForm().get(Constants.PARAM_VERSION));
		assertEquals(5, DataManager.getInstance().getVersion());
		assertEquals(3, DataManager.getInstance().getAllItems("news").size());
		assertEquals(2, DataManager.getInstance().getAllItems("contatti").size());
		String regId = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("registration_id", "");
		// The registration id is saved in the app preferences and must keep its backend prefix.
		assertTrue(regId.startsWith("roadrunner:"));
		assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("Splash screen"));

		// The next start posts the stored version and keeps the registration id.
		startSplash();
		TestSupport.settle();
		assertEquals("5", backend.getLastForm().get(Constants.PARAM_VERSION));
		assertEquals(regId, RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("registration_id", ""));
	}

	@Test
	public void offlineOpensHomeAtOnceWithTheStoredData() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network leaves getActiveNetworkInfo returning null, which is the
		// offline case.
		shadowOf(manager).setActiveNetworkInfo(null);

		SplashActivity splash = startSplash();
		TestSupport.settle();

		assertHomeStarted(splash);
		// When offline, no request reaches the backend at all.
		assertTrue(backend.getLastForm().isEmpty());
		assertEquals(0, DataManager.getInstance().getVersion());
	}

	@Test
	public void stopButtonOpensHomeAndSkipsTheUpdate() {
		SplashActivity splash = startSplash();
		// The stop button is clicked before settle, while the request is still queued.
		splash.findViewById(R.id.stop_update_btn).performClick();
		TestSupport.settle();

		assertHomeStarted(splash);
		// The request is still sent, but its answer is not stored.
		assertFalse(backend.getLastForm().isEmpty());
		assertEquals(0, DataManager.getInstance().getVersion());
		assertTrue(DataManager.getInstance().getAllItems("news").isEmpty());
	}

	@Test
	public void unreachableBackendOpensHomeWithTheStoredData() {
		// With the backend stopped, the connection fails with an IOException and send returns
		// null, yet home still opens with version 0.
		backend.stop();

		SplashActivity splash = startSplash();
		TestSupport.settle();

		assertHomeStarted(splash);
		assertEquals(0, DataManager.getInstance().getVersion());
	}
}
