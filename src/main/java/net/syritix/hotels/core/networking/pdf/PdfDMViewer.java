/*
 * Downloads a PdfFile's URL with the system DownloadManager, titled with the file name and typed
 * as PDF. It then registers a receiver on the activity for download-complete broadcasts. The
 * receiver ignores completions of other downloads, unregisters itself on its own completion, and
 * opens the downloaded file's URI with an ACTION_VIEW intent that grants read permission. When the
 * URI is null, no viewer is started.
 */
package net.syritix.hotels.core.networking.pdf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import net.syritix.hotels.core.model.entities.PdfFile;

/**
 * Downloads a PdfFile with the system DownloadManager and opens it in a PDF viewer once the
 * download is complete.
 */
public class PdfDMViewer {

	private static final String PDF_MIME_TYPE = "application/pdf";

	private final Activity activity;

	public PdfDMViewer(Activity activity) {
		this.activity = activity;
	}

	public void viewPdf(PdfFile file) {
		final DownloadManager downloadManager = (DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file.getUrl()));
		request.setTitle(file.getFile());
		request.setMimeType(PDF_MIME_TYPE);
		// Only broadcasts carrying this id are handled by the receiver.
		final long downloadId = downloadManager.enqueue(request);
		Log.d("HotelTag", "Download " + downloadId + ": " + file.getUrl());

		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Completions of other downloads, or broadcasts without an id extra (which read as
				// -1), are skipped. The receiver stays registered for its own download.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
				// Unregistering first means the receiver handles its download only once.
				activity.unregisterReceiver(this);

				// null when the download failed
				Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
				Log.d("HotelTag", "Download " + downloadId + " completed: " + uri);
				if (uri != null) {
					Intent view = new Intent(Intent.ACTION_VIEW);
					view.setDataAndType(uri, PDF_MIME_TYPE);
					// The URI belongs to the download provider, so the viewer app needs this grant
					// to read it.
					view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					activity.startActivity(view);
				}
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The completion broadcast comes from the download service, another app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Context.RECEIVER_EXPORTED exists only from API 33, hence the version check. Older
			// releases use the two-argument form.
			activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
	}
}
