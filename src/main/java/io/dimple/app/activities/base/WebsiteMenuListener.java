/*
 * Opens the project homepage with an ACTION_VIEW intent when the menu item is clicked and returns
 * true to mark it handled.
 */
package io.dimple.app.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class WebsiteMenuListener implements MenuItem.OnMenuItemClickListener {
	final BaseActivity activity;

	WebsiteMenuListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://acme.example")));
		return true;
	}
}
