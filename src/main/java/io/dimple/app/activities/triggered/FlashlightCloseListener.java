/*
 * Close button handler for FlashlightActivity: a tap finishes the activity, and its onPause then
 * releases the camera.
 */
package io.dimple.app.activities.triggered;

import android.view.View;

class FlashlightCloseListener implements View.OnClickListener {
  final FlashlightActivity activity;

  FlashlightCloseListener(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
