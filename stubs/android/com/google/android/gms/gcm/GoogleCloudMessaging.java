/*
 * Stand-in for the push service's client (GCM): only the registration call that the app makes.
 * It hands out a new registration id of its own for each call; no message is ever delivered.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return INSTANCE;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		String id = senderIds[0] + ":" + UUID.randomUUID();
		Log.d("GCM", "registered " + id);
		return id;
	}
}
