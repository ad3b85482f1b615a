package net.syritix.hotels.core.components;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.utils.Constants;

/**
 * The application singleton of every branded app: it loads the app's config and keeps the
 * release of the stored data.
 */
public class HotelApplication extends Application {

	/**
	 * The release whose data layout the storage holds; older storage is wiped by DataManager.
	 */
	public static final int RELEASE = 3;
	private static final String PREF_RELEASE = "release";

	private static HotelApplication instance;

	private Tracker tracker;

	public static HotelApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void init(int configResId) {
		AppConfig.init(configResId);
	}

	/**
	 * The device's language: DataManager keeps the data of each language apart.
	 */
	public Language getCurrentLanguage() {
		return new Language(Locale.getDefault().getLanguage());
	}

	public int getCurrentRelease() {
		return getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getInt(PREF_RELEASE, 0);
	}

	public void updateRelease() {
		getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(PREF_RELEASE, RELEASE).commit();
	}

	public void initActivity(Activity activity, boolean homeAsUp) {
		ActionBar actionBar = activity.getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(AppConfig.getInstance().getActionBarColor()));
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(
					AppConfig.getInstance().getAnalyticsTrackingId());
		}
		return tracker;
	}

	public static class Language {

		private final String code;

		public Language(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
