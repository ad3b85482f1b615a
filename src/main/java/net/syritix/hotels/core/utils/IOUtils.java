package net.syritix.hotels.core.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {

	/**
	 * Reads the stream to its end as UTF-8 and closes it. A read error gives what was read so
	 * far.
	 */
	public static String StringFromInputStream(InputStream stream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try (InputStream in = stream) {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e("HotelTag", "Errore di lettura", e);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
