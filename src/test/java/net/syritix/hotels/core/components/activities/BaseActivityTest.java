/*
 * Checks that a resumed screen returns to the splash only after a long pause. An immediate pause
 * and resume starts nothing. A pause whose stored time has been pushed back past the limit makes
 * the next resume start SplashActivity.
 */
package net.syritix.hotels.core.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void resumingAfterFiveMinutesPausedReopensTheSplash() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity activity = controller.get();

		controller.pause().resume();
		assertNull(shadowOf(activity).getNextStartedActivity());

		controller.pause();
		// The pause stores its time under "time" in the "MyPrefs" preferences. Rewinding that time
		// by MAX_ALLOWED_TIME plus one more second makes the gap exceed the limit without waiting.
		long pausedAt = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("time", 0);
		activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putLong("time", pausedAt - BaseActivity.MAX_ALLOWED_TIME - 1000).commit();
		controller.resume();
		assertEquals(SplashActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
