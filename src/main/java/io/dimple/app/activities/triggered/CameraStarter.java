/*
 * Opens the camera for TakePhotoActivity and attaches a CameraPreview to the layout, then
 * schedules the picture one second later. If no camera opens, the activity is closed instead.
 */
package io.dimple.app.activities.triggered;

import android.view.SurfaceView;
import android.widget.FrameLayout;

class CameraStarter implements Runnable {
  final TakePhotoActivity activity;
  final FrameLayout layout;

  CameraStarter(TakePhotoActivity activity, FrameLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public void run() {
    activity.camera = TakePhotoActivity.openCamera();
    if (activity.camera == null) {
      activity.finish();
      return;
    }
    SurfaceView preview = new CameraPreview(activity, activity, activity.camera);
    layout.addView(preview);
    // The shot runs 1000 ms after the preview view is added. It reads the activity's camera field,
    // which is written above and cleared by onPause.
    layout.postDelayed(new PreviewDelayRunnable(this), 1000);
  }
}
