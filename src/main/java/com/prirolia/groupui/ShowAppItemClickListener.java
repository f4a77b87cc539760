/*
 * Opens SecondShowActivity for a tapped related item and passes that entry's ID under the "appid"
 * extra. The position indexes activity.relatedIds, so that list must line up with the rows shown.
 */
package com.prirolia.groupui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ShowAppItemClickListener implements AdapterView.OnItemClickListener {
    final ShowActivity activity;
    
    ShowAppItemClickListener(ShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, SecondShowActivity.class);
		Bundle params = new Bundle();
		params.putString("appid", activity.relatedIds.get(position).getId());
		intent.putExtras(params);
		activity.startActivity(intent);
	}
}
