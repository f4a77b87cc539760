package com.prirolia.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import com.prirolia.groupui.ListshowActivity;

import java.io.File;

/**
 * Storage root of the Download/addb and Download/lob caches, and the images under assets/addb.
 */
public class DrawableUtils {

	public static File getStorageRoot() {
		// External storage root; the image caches and the downloads all live under it.
		return Environment.getExternalStorageDirectory();
	}

	public static Drawable loadAsset(Context context, String asset) {
		return ListshowActivity.loadAsset(context, asset);
	}

	/**
	 * The pressed image while the view is pressed, the normal one otherwise.
	 */
	public static Drawable createStateDrawable(Context context, String normal, String pressed) {
		StateListDrawable states = new StateListDrawable();
		// Order matters: the first state set that matches wins, and the empty set matches every
		// state, so adding it first would hide the pressed image.
		states.addState(new int[] { android.R.attr.state_pressed }, loadAsset(context, pressed));
		states.addState(new int[] {}, loadAsset(context, normal));
		return states;
	}
}
