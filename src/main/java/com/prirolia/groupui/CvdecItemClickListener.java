/*
 * Handles a row tap by passing the activity's item at that position, cast to RecordMeta, to
 * Cvdec.openDetail.
 */
package com.prirolia.groupui;

import android.view.View;
import android.widget.AdapterView;

class CvdecItemClickListener implements AdapterView.OnItemClickListener {
    final Cvdec activity;
    
    CvdecItemClickListener(Cvdec activity) {
        this.activity = activity;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openDetail((com.prirolia.model.RecordMeta) activity.items.get(position));
	}
}
