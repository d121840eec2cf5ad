/*
 * Moves from the edit screen to ButtonWriteActivity when the done button is tapped.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.View;

class EditDoneClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditDoneClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backPressed = false;
        final Intent intent = new Intent(activity, ButtonWriteActivity.class);
        activity.startActivity(intent);
        // The edit screen finishes, so going back from the write screen does not return to it.
        activity.finish();
    }
}
