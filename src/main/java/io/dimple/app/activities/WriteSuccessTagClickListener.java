/*
 * Closes the success screen when its continue button is tapped, with no further navigation.
 */
package io.dimple.app.activities;

import android.view.View;

class WriteSuccessTagClickListener implements View.OnClickListener {
	final WriteSuccessTagActivity activity;

	WriteSuccessTagClickListener(WriteSuccessTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();		
	}
}
