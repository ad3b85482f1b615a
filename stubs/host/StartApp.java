/*
 * Stand-in for the Android device that hosts the app. Under Robolectric it creates the manifest's
 * App, launches the launcher activity with the backend replacement (stubs/backend) serving the
 * sample data, starts each activity that the app starts in turn, and prints what each screen
 * shows: its title and its texts. It stops when a screen starts no other within a few seconds.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.HotelBackend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static final long WAIT_FOR_NEXT_SCREEN = 5000;

	@Test
	public void start() throws Exception {
		HotelBackend backend = HotelBackend.start(Paths.get(System.getProperty("backend.root")));
		backend.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("\n== " + screen.getSimpleName() + ": " + activity.getTitle());
			print(activity.findViewById(android.R.id.content));
			intent = waitForNextScreen(activity);
		}
		backend.stop();
	}

	private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_FOR_NEXT_SCREEN;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
