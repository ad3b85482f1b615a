package net.syritix.hotels.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import net.syritix.hotels.core.model.DataManager;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.HotelBackend;

public final class TestSupport {

	public static final Path DATA = Paths.get(System.getProperty("backend.root"));

	private static PausedExecutorService background;

	private TestSupport() {
	}

	/** A backend replacement of this test's own, with the app's fixed URLs pointed at it. */
	public static HotelBackend startBackend() throws IOException {
		HotelBackend backend = HotelBackend.start(DATA);
		backend.useAsProxy();
		return backend;
	}

	/** DataManager loaded afresh from this test's storage and updated with the sample data. */
	public static void loadSampleData() throws Exception {
		DataManager.forceLoading();
		DataManager.getInstance().updateData(
				new String(Files.readAllBytes(DATA.resolve("roadrunner/en.json")), StandardCharsets.UTF_8));
	}

	/** From now on the AsyncTasks of this test run on its own thread, in settle. */
	public static void pauseBackground() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the paused background tasks and the main looper until neither has work left. */
	public static void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(10);
		}
	}
}
