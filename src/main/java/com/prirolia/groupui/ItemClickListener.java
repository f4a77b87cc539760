/*
 * Opens the detail screen for the tapped row, using the click position to index the activity's
 * items list and casting the result to RecordMeta.
 */
package com.prirolia.groupui;

import android.view.View;
import android.widget.AdapterView;

import com.prirolia.model.RecordMeta;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ListshowActivity activity;

	ItemClickListener(ListshowActivity listshowActivity) {
		this.activity = listshowActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.openDetail((RecordMeta) activity.items.get(position));
	}
}
