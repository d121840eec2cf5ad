/*
 * Forwards clicks on the view it is attached to to the tutorial's performAction.
 */
package io.dimple.app.activities;

import android.view.View;

class TutorialActionListener implements View.OnClickListener {
	final TutorialActivity activity;

	TutorialActionListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.performAction();
	}
}
