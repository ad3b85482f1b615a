package net.syritix.hotels.core.networking.server;

public interface OnRequestCompletedListener<T> {

	/**
	 * Called on the main thread with the response body, or null when the request failed.
	 */
	void onRequestCompleted(T result);
}
