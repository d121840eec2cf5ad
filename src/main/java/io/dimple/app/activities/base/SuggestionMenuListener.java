/*
 * Builds a mailto SENDTO intent with a fixed subject and shows a chooser so the user picks the
 * mail app; returns true to mark the click handled.
 */
package io.dimple.app.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

class SuggestionMenuListener implements MenuItem.OnMenuItemClickListener {
	final BaseActivity activity;

	SuggestionMenuListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		String subject = "Suggestion: Acme";
		Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "info@acme.example", null));
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(Intent.createChooser(mailIntent,
				"info@acme.example"));
		return true;
	}
}
