/*
 * Marks an entry as downloading, copies the URL's content to a file on a background thread,
 * deletes any partial file on failure, then unmarks the entry and posts an alert back to the UI
 * thread. activeDownloads is a synchronized set because the worker thread removes from it while UI
 * code adds to it.
 */
package common.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.util.Log;

import com.solrofen.dalailkhairat.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads an entry's audio to external storage/<app_folder_name>/<file name>, where the reader
 * looks for it, on a worker thread.
 */
public class DownloadHelper {
	/** Indexes of the entries whose audio is downloading. */
	public static final Set<String> activeDownloads = Collections.synchronizedSet(new HashSet<String>());

	public static void log(String message) {
		Log.d("DownloadHelper", message);
	}

	public static void showMessage(Activity activity, String message, String button) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, null).show();
	}

	public static void download(final Activity activity, final String url, final String fileName, final String index) {
		final File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ activity.getString(R.string.app_folder_name) + "/" + fileName);
		// The entry is added before the thread starts, so a check right after download() already
		// sees it as in progress.
		activeDownloads.add(index);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String message;
				try {
					FileUtils.copyURLToFile(new URL(url), file);
					message = "Download complete.";
				} catch (Exception e) {
					log("download failed: " + e);
					// Removing the partial file keeps the reader from finding a broken audio file
					// at the expected path.
					FileUtils.deleteQuietly(file);
					message = "Download failed, please try again.";
				}
				// The entry is removed on both outcomes, before the alert is shown, so a retry is
				// possible once the message appears.
				activeDownloads.remove(index);
				final String result = message;
				// The dialog is built on the UI thread, which AlertDialog requires.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessage(activity, result, "OK");
					}
				});
			}
		}).start();
	}
}
