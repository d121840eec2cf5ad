/*
 * Forwards clicks on the view it is attached to to the tutorial's showPreviousState.
 */
package io.dimple.app.activities;

import android.view.View;

class TutorialBackListener implements View.OnClickListener {
	final TutorialActivity activity;

	TutorialBackListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPreviousState();
	}
}
