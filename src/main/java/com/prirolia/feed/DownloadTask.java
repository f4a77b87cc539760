/*
 * Runs in AsyncTask's order: onPreExecute, on the main thread, posts an ongoing notification under
 * id; doInBackground streams the first URL into Download/fileName below the storage root;
 * onPostExecute cancels the notification and, for a non-null file, hands it to the installer. Null
 * is the only failure signal, so no install starts after a failed download.
 */
package com.prirolia.feed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file to <root>/Download/<fileName> in the background, with a notification under the
 * given id while it runs, then offers the file to the package installer.
 */
public class DownloadTask extends AsyncTask<String, Void, File> {

	private final Context context;
	private final String name;
	private final String fileName;
	private final int id;
	private NotificationManager notificationManager;

	public DownloadTask(Context context, String name, String fileName, int id) {
		this.context = context;
		this.name = name;
		this.fileName = fileName;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(name)
				.setContentText("正在下载")
				.setOngoing(true)
				.build();
		notificationManager.notify(id, notification);
	}

	@Override
	protected File doInBackground(String... urls) {
		File file = new File(DrawableUtils.getStorageRoot().getPath() + File.separator + "Download", fileName);
		try {
			InputStream in = new URL(urls[0]).openStream();
			// The directory is made only after the connection opens, so an unreachable URL creates
			// nothing.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// A failure mid-copy deletes the partial file, and the null return keeps onPostExecute
			// from opening it.
			file.delete();
			return null;
		}
		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		notificationManager.cancel(id);
		if (file != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Needed because context need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
