package net.syritix.hotels.core.networking.server;

import android.os.AsyncTask;

/**
 * Sends a request off the main thread and hands its response back on it.
 */
public class AsyncRequestSender {

	public void sendRequestAsync(final ServerRequest request,
			final OnRequestCompletedListener<String> listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				return request.send();
			}

			@Override
			protected void onPostExecute(String result) {
				listener.onRequestCompleted(result);
			}
		}.execute();
	}
}
