/*
 * Opens the help screen from a menu item in ButtonConfigActivity; help type 1 makes HelpActivity
 * show its main help layout.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.MenuItem;

class ButtonConfigHelpListener implements MenuItem.OnMenuItemClickListener {
    final ButtonConfigActivity activity;

    ButtonConfigHelpListener(ButtonConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("help", 1);
        activity.startActivity(intent);
        // Returning true marks the menu click as handled.
        return true;
    }
}
