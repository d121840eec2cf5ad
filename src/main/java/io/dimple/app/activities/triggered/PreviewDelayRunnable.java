package io.dimple.app.activities.triggered;

class PreviewDelayRunnable implements Runnable {
  final CameraStarter starter;

  PreviewDelayRunnable(CameraStarter starter) {
    this.starter = starter;
  }

  @Override
  public void run() {
    // The JPEG arrives in SavePictureCallback, which stores it and finishes the activity. A
    // camera released by leaving the screen is null, and no picture is taken.
    if (starter.activity.camera != null) {
      starter.activity.camera.takePicture(null, null, starter.activity.pictureCallback);
    }
  }
}
