package com.prirolia.feed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.prirolia.core.PddManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches an image into the file cache <root>/Download/addb/<id>/<file name of the URL>.dat and
 * hands it to the callback on the main thread.
 */
public class ImageLoader {

	private final String cacheDir;

	public ImageLoader() {
		// The detail feed's icon cache; LobImageLoader passes its own folder.
		this("Download/addb/");
	}

	ImageLoader(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * Returns the cached image at once; else null, and the image reaches the callback once it is
	 * downloaded (never when the download fails).
	 */
	public Drawable fetchImage(final String id, final String url, final ImageCallback callback) {
		// Id "7" with a URL ending in "/icon7.png" gives Download/addb/7/icon7.png.dat.
		final File file = new File(DrawableUtils.getStorageRoot().getPath() + File.separator + cacheDir + id,
				url.substring(url.lastIndexOf('/') + 1) + ".dat");
		if (file.exists()) {
			// A cached file is used as it is: it is never fetched again.
			return new BitmapDrawable(BitmapFactory.decodeFile(file.getPath()));
		}
		// Bound to the main looper, so the callback runs on the UI thread whatever thread called
		// fetchImage.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread("ImageLoader") {
			public void run() {
				// Written beside the cache file and renamed to it when complete, so a reader never
				// finds half a file.
				File part = null;
				try {
					InputStream in = new URL(serverUrl(url)).openStream();
					file.getParentFile().mkdirs();
					// Same folder as the target, so the rename stays on one file system.
					part = File.createTempFile(file.getName(), null, file.getParentFile());
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					part.renameTo(file);
				} catch (IOException e) {
					if (part != null) {
						part.delete();
					}
					return;
				}
				// Decoded on this worker thread, so the main thread only receives the finished
				// drawable.
				final Drawable drawable = new BitmapDrawable(BitmapFactory.decodeFile(file.getPath()));
				handler.post(new Runnable() {
					public void run() {
						callback.onImageLoaded(drawable, url);
					}
				});
			}
		}.start();
		// Null means the image is still on its way; the callback gets it later.
		return null;
	}

	/**
	 * The URL with its scheme, host and port replaced by the string resource ad_server of the
	 * context last handed to PddManager; the URL as given while there is none.
	 */
	private static String serverUrl(String url) throws IOException {
		Context ctx = PddManager.getCtx();
		if (ctx == null) {
			return url;
		}
		String base = ctx.getString(ctx.getResources().getIdentifier("ad_server", "string", ctx.getPackageName()));
		// getFile keeps path and query and starts with '/', so any path in the base is replaced: a
		// base with path /x and a URL with /showapp/icon7.png?v=2 give the base's host with
		// /showapp/icon7.png?v=2.
		return new URL(new URL(base), new URL(url).getFile()).toString();
	}
}
