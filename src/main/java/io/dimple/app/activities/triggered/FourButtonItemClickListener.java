/*
 * Runs the tapped grid cell's action, looked up by position through the activity's adapter field,
 * which onCreate must have set before any click arrives.
 */
package io.dimple.app.activities.triggered;

import android.view.View;
import android.widget.AdapterView;

import io.dimple.actions.Action;

class FourButtonItemClickListener implements AdapterView.OnItemClickListener {
  final FourButtonActivity activity;

  FourButtonItemClickListener(FourButtonActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, final View view, int position, long id) {
    final Action action = (Action) activity.adapter.getItem(position);
    action.execute(activity);
  }
}
