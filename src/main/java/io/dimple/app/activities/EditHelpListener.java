/*
 * Opens the help screen from the menu of the edit screen; help type 2 makes HelpActivity show the
 * edit help layout.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.MenuItem;

class EditHelpListener implements MenuItem.OnMenuItemClickListener {
    final EditActivity activity;

    EditHelpListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        final Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("help", 2);
        activity.startActivity(intent);
        // Reports the menu click as handled.
        return true;
    }
}
