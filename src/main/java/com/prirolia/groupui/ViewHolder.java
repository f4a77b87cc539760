/*
 * Holds a row's child views so a recycled row can be rebound.
 */
package com.prirolia.groupui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView titleView;
	TextView descView;
	ImageView badge;
}
