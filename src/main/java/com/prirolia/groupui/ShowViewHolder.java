/*
 * Holds the icon, title and subtitle views of one ShowActivityAdapter row.
 */
package com.prirolia.groupui;

import android.widget.ImageView;
import android.widget.TextView;

class ShowViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
}
