/*
 * Restarts writing from the failure screen: starts ButtonWriteActivity with no extras and closes
 * itself, so back does not return here.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.View;

class WriteFailedTagClickListener implements View.OnClickListener {
	final WriteFailedTagActivity activity;

	WriteFailedTagClickListener(WriteFailedTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(activity, ButtonWriteActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
