/*
 * Registered on the base view, so a tap outside the grid finishes FourButtonActivity.
 */
package io.dimple.app.activities.triggered;

import android.view.View;

class FourButtonCloseListener implements View.OnClickListener {
  final FourButtonActivity activity;

  FourButtonCloseListener(FourButtonActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
