/*
 * Two static helpers: a null-or-empty string test, and a connectivity check that asks the system
 * connectivity service for an active, connected network.
 */
package net.syritix.hotels.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static boolean StringNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}

	public static boolean connectionOn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network, info is null, and that is reported as offline.
		return info != null && info.isConnected();
	}
}
