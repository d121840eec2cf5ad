/*
 * Stores the sequential setting from a toggle on the edit screen and redraws its buttons.
 */
package io.dimple.app.activities;

import android.widget.CompoundButton;

import io.dimple.app.config.PendingActions;

class EditCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final EditActivity activity;
    final PendingActions store;

	EditCheckedChangeListener(EditActivity activity, PendingActions store) {
		this.activity = activity;
		this.store = store;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.backPressed = false;
		// Saves at once, then loadButtons refreshes the screen so it shows the new mode.
		store.setSequential(b).save();
		activity.loadButtons();
	}
}
