/*
 * Click handler that starts the Cvdec activity from SecondShowActivity with an explicit intent
 * that carries no extras.
 */
package com.prirolia.groupui;

import android.content.Intent;
import android.view.View;

class SecondShowOpenListener implements View.OnClickListener {
    final SecondShowActivity activity;
    
    SecondShowOpenListener(SecondShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, Cvdec.class);
		activity.startActivity(intent);
	}
}
