/*
 * Loads backend images into ImageViews through one shared instance, returned by get.
 * loadImageWithProgress builds the URL from the configured base URL plus the file, keys the cache
 * by resolution name plus URL, and shows cache hits at once. Otherwise it clears the view and
 * downloads on a two-thread pool. download reads the whole body, decodes the bounds, picks a
 * power-of-two sample size and decodes the bitmap. The result is cached and then posted to the
 * main thread, where it is applied only if the view's tag still equals the key. A failed load
 * shows the placeholder.
 */
package net.syritix.hotels.core.networking.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.model.config.AppConfig;

/**
 * Loads the backend's images into image views: the file is fetched off the main thread, scaled
 * down to the requested resolution and kept in a small memory cache.
 */
public class ImageDownloader {

	public enum Resolution {
		/**
		 * The sizes are minimums for sampling, not exact sizes. A decoded bitmap stays at least
		 * this large unless the source itself is smaller.
		 */
		R160x120(160, 120), R1280x960(1280, 960);

		final int width;
		final int height;

		Resolution(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Measured in bitmap bytes through sizeOf. For example, a 320x240 ARGB_8888 bitmap counts as
	 * 307200 bytes toward the 8 MiB limit.
	 */
	private static final int CACHE_SIZE = 8 * 1024 * 1024;

	private static ImageDownloader instance;

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized ImageDownloader get() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	/**
	 * At most two downloads run at once. Further requests wait in the executor's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counting bytes rather than entries makes the least-recently-used eviction follow
			// memory use.
			return bitmap.getByteCount();
		}
	};

	private ImageDownloader() {
	}

	public void loadImageOnImageView(ImageView imageView, String file, Resolution resolution) {
		loadImageWithProgress(imageView, file, null, resolution);
	}

	/**
	 * The progress bar, when given, is shown while the image loads and is gone afterwards.
	 */
	public void loadImageWithProgress(final ImageView imageView, String file,
			final ProgressBar progressBar, final Resolution resolution) {
		final String url = AppConfig.getInstance().getImagesBaseUrl() + file;
		// The key includes the resolution, so the same file at 160x120 and at 1280x960 is cached
		// as two entries.
		final String key = resolution.name() + url;
		// A recycled view keeps only the image it was last asked for.
		imageView.setTag(key);

		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			return;
		}

		// Clearing the image stops a recycled view from showing its previous image while the new
		// one loads.
		imageView.setImageDrawable(null);
		if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, resolution);
				// Failures are not cached, so a later request for the same key downloads again.
				if (bitmap != null) cache.put(key, bitmap);
				// The view and the progress bar are touched only on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// If the view was asked for another image in the meantime, its tag differs
						// and this result is dropped. The bitmap stays in the cache.
						if (!key.equals(imageView.getTag())) return;
						if (bitmap != null) imageView.setImageBitmap(bitmap);
						else imageView.setImageResource(R.drawable.placeholder);
						if (progressBar != null) progressBar.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private Bitmap download(String url, Resolution resolution) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, redirects included, counts as a failure and leads to the
			// placeholder.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("HotelTag", "Image not loaded: " + url + " (" + connection.getResponseCode() + ")");
				return null;
			}
			byte[] data = readAll(connection.getInputStream());

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// If the bounds cannot be decoded, the width and height are -1 and the loop below
			// leaves the sample size at 1.
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, resolution);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			Log.d("HotelTag", "Image not loaded: " + url + " " + e);
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * The largest power of two that keeps the image at least as big as the resolution, e.g. 4
	 * for a 800x600 image at 160x120.
	 */
	private static int sampleSize(int width, int height, Resolution resolution) {
		// For example, a 2000x600 source at 1280x960 already fails the first halving check, since
		// 1000 is less than 1280, so it is decoded at full size with a sample size of 1.
		int sampleSize = 1;
		while (width / (sampleSize * 2) >= resolution.width
				&& height / (sampleSize * 2) >= resolution.height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Reads until the end of the stream, so the whole body is held in memory before
			// decoding.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			// Closes the stream even when a read throws.
			in.close();
		}
	}
}
