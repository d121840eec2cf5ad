package io.dimple.app.activities;

import android.view.View;

/**
 * Lets the tutorial's next button move to the next state.
 */
class TutorialNextListener implements View.OnClickListener {
	final TutorialActivity activity;

	TutorialNextListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNextState();
	}
}
