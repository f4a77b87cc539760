/*
 * Sends every fetch through one ImageLoader and forwards its callback to a LobImageCallback.
 */
package com.prirolia.feed;

import android.graphics.drawable.Drawable;

/**
 * ImageLoader for the lock images, cached under <root>/Download/lob/<id>/.
 */
public class LobImageLoader {

	private final ImageLoader loader = new ImageLoader("Download/lob/");

	public Drawable fetchImage(String id, String url, final LobImageCallback callback) {
		// A cached image comes back at once; otherwise null, and the download reaches callback
		// later.
		return loader.fetchImage(id, url, new ImageCallback() {
			public void onImageLoaded(Drawable drawable, String imageUrl) {
				callback.imageLoaded(drawable, imageUrl);
			}
		});
	}
}
