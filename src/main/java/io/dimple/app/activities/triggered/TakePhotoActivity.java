package io.dimple.app.activities.triggered;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sequence: check the camera feature and permissions, wait 50 ms, open the camera and add a
 * preview, wait 1 s, take the picture, save it, finish.
 */
public class TakePhotoActivity extends BaseActivity {
  Camera camera;
  Camera.PictureCallback pictureCallback = new SavePictureCallback(this);

  /**
   * Sets up a logic sequence to switch on the camera and take a picture
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PackageManager packageManager = this.getPackageManager();
    // Without a camera feature the screen closes at once. The return stops onCreate before
    // setContentView.
    if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      finish();
      return;
    }
    setContentView(R.layout.act_take_photo);
    // getting permission
    int hasCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    int hasExternalWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The sequence starts only when both camera and storage write are granted. Otherwise both are
    // requested together.
    if (hasCamera == PackageManager.PERMISSION_GRANTED
        && hasExternalWrite == PackageManager.PERMISSION_GRANTED) {
      startCameraPreviewDelayed();
    }
    else {
      // 543 must match the case in onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 543);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // camera is set only by CameraStarter, so it is still null if the pause comes before the
    // delayed start ran. It is cleared after release, so a pending shot is skipped.
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 543:
        // Both camera and storage write must be granted. An empty result array, for example from
        // a cancelled request, counts as a denial and closes the screen.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
          startCameraPreviewDelayed();
        }
        else {
          finish();
        }
        break;
    }
  }

  /**
   * Returns null if Camera is not available
   */
  public static Camera openCamera() {
    Camera c = null;
    try {
      // Any failure is logged and becomes a null return. Callers must check for null.
      c = Camera.open();
    }
    catch (Exception e) {
      Log.e("E", "E", e);
    }
    return c;
  }

  /**
   * Creates a file name and returns it
   */
  final File createMediaFile() {
    // Photos go to a "Dimple" folder under the public DCIM directory.
    File mediaStorage = new File(Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        "Dimple");

    // If it does not exist yet, create it
    if (!mediaStorage.exists()) {
      // If the folder cannot be created, null is returned, and SavePictureCallback skips saving.
      if (!mediaStorage.mkdirs()) {
        return null;
      }
    }

    // Names have one-second resolution. Two shots in the same second get the same
    // IMG_yyyyMMdd_HHmmss.jpg name, and the later one overwrites the earlier.
    String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    return new File(mediaStorage.getPath() + File.separator + "IMG_" + ts + ".jpg");
  }

  private void startCameraPreviewDelayed() {
    FrameLayout fl = (FrameLayout) findViewById(R.id.camera_preview);
    // The layout view may not be drawn yet, so add a short delay
    fl.postDelayed(new CameraStarter(this, fl), 50);
  }

  /**
   * Re-applies the system UI flags whenever the window regains focus
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Re-apply sticky immersive mode
      getWindow().getDecorView().setSystemUiVisibility(
          getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }
}
