/*
 * Closes HelpActivity when its content area is tapped; HelpActivity.onCreate attaches it.
 */
package io.dimple.app.activities;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
