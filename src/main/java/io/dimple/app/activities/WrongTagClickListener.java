/*
 * Handles the confirm button of WrongTagActivity: opens EditActivity and finishes, so back does
 * not return to the warning.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.View;

class WrongTagClickListener implements View.OnClickListener {
    final WrongTagActivity activity;

    WrongTagClickListener(WrongTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity, EditActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
