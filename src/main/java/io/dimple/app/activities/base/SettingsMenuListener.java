/*
 * Opens SettingsActivity when the menu item is clicked and returns true so the click counts as
 * handled.
 */
package io.dimple.app.activities.base;

import android.content.Intent;
import android.view.MenuItem;

import io.dimple.app.activities.SettingsActivity;

class SettingsMenuListener implements MenuItem.OnMenuItemClickListener {
	final BaseActivity activity;

	SettingsMenuListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.startActivity(new Intent(activity.getBaseContext(), SettingsActivity.class));
		return true;
	}
}
