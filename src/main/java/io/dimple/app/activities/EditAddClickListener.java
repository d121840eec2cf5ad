/*
 * Opens the action picker from the add button of the edit screen.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.View;

class EditAddClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditAddClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Resets EditActivity's backPressed flag, as each listener here that changes or leaves the
        // edit screen does.
        activity.backPressed = false;
        final Intent intent = new Intent(activity, ActionPickActivity.class);
        activity.startActivity(intent);
    }
}
