/*
 * Close button handler for FlashlightActivityV23: a tap finishes the activity, whose onPause then
 * switches the torch off.
 */
package io.dimple.app.activities.triggered;

import android.view.View;

class FlashlightV23CloseListener implements View.OnClickListener {
  final FlashlightActivityV23 activity;

  FlashlightV23CloseListener(FlashlightActivityV23 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
