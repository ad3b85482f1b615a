/*
 * Builds and sends one form-encoded HTTP request. Parameters are collected with addParam, then
 * send encodes them in insertion order, writes them as the body and reads back the body of a 200
 * answer. Any other status, or any I/O error, is logged and becomes null, so callers check for
 * null rather than catch exceptions.
 */
package net.syritix.hotels.core.networking.server;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.syritix.hotels.core.utils.IOUtils;

/**
 * A request to one URL with form parameters.
 */
public class ServerRequest {

	/**
	 * In milliseconds, and applied to both connecting and reading, so each phase can wait up to 15
	 * seconds before failing.
	 */
	private static final int TIMEOUT = 15000;

	private final String url;
	private final String method;
	/**
	 * Insertion order is kept in the body; adding a name twice replaces its value but keeps its
	 * first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	ServerRequest(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	/**
	 * Sends the parameters form-encoded and returns the response body, or null when the server
	 * can't be reached or answers with an error.
	 */
	String send() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The separator goes before every pair except the first, so a=1 and b=2 give a=1&b=2.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Only exactly 200 counts as success; any other status, including another 2xx, gives
			// null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("HotelTag", url + " answered " + connection.getResponseCode());
				return null;
			}
			return IOUtils.StringFromInputStream(connection.getInputStream());
		} catch (IOException e) {
			Log.e("HotelTag", "Richiesta non riuscita: " + url, e);
			return null;
		} finally {
			// The connection stays null when the URL itself fails to parse, because
			// MalformedURLException is an IOException, so this guard is needed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
