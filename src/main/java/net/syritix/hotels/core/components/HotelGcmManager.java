/*
 * Obtains this device's push registration id from GoogleCloudMessaging and keeps it in the app's
 * shared preferences under "registration_id". initRegId must run first: it sets the application
 * context that refresh and getPreferences use, and it loads any id already kept. refresh then
 * registers in the background only when no id is held, and it stores the result on the main
 * thread.
 */
package net.syritix.hotels.core.components;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.utils.Constants;
import net.syritix.hotels.core.utils.Utils;

/**
 * Obtains the device's push registration id once and keeps it in the app's preferences.
 */
public class HotelGcmManager {

	private static final String PREF_REG_ID = "registration_id";

	private Context context;
	private String regId;

	public void initRegId(Activity activity) {
		context = activity.getApplicationContext();
		regId = getPreferences().getString(PREF_REG_ID, "");
	}

	/**
	 * Registers in the background when no id is kept yet.
	 */
	public void refresh() {
		// A kept id skips the network call. A missing one also reaches this point as an empty
		// string, because initRegId reads it with "" as the default.
		if (!Utils.StringNullOrEmpty(regId)) {
			return;
		}
		// The sender id used for registration is the config's app param.
		final String senderId = AppConfig.getInstance().getAppParam();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				try {
					return GoogleCloudMessaging.getInstance(context).register(senderId);
				} catch (IOException e) {
					Log.e("HotelTag", "Registrazione GCM non riuscita", e);
					// A null result makes onPostExecute leave both the field and the preferences
					// unchanged, so the next refresh tries again.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String id) {
				if (id != null) {
					// This runs on the main thread, after the background registration has
					// finished.
					regId = id;
					getPreferences().edit().putString(PREF_REG_ID, id).commit();
				}
			}
		}.execute();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
	}
}
