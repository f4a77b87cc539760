/*
 * Holds the four views of one CvdecAdapter row, stored as that row's tag.
 */
package com.prirolia.groupui;

import android.widget.ImageView;
import android.widget.TextView;

class CvdecViewHolder {
	ImageView icon;
	ImageView actionButton;
	TextView title;
	TextView description;
}
