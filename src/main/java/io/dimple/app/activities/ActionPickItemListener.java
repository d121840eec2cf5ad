/*
 * Turns a tap on a row of the action picker into a start of EditFunctionActivity for the chosen
 * action type, then closes the picker.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import io.dimple.app.config.ActionType;

class ActionPickItemListener implements AdapterView.OnItemClickListener {
    final ActionPickActivity activity;

    ActionPickItemListener(ActionPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final Intent intent = new Intent(activity, EditFunctionActivity.class);
        // Passes the enum ordinal, which EditFunctionActivity maps back through
        // ActionType.values(); the adapter's item at position i must be an ActionType or the cast
        // fails.
        intent.putExtra("action", ((ActionType) activity.adapter.getItem(i)).ordinal());
        activity.startActivity(intent);
        activity.finish();
    }
}
