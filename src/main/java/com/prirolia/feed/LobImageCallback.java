/*
 * Receives each lock image LobImageLoader downloads, on the main thread.
 */
package com.prirolia.feed;

import android.graphics.drawable.Drawable;

public interface LobImageCallback {
	public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
